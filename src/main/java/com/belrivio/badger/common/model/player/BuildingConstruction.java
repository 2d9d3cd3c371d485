/*
 * Holds a city's single building job from request to result. validateAndStart checks the field,
 * the building and the silver, then returns the cost. start records the job and stamps it with
 * city.getCount(). complete applies the job once that count reaches the end time, and reset then
 * marks it idle. A job begun through the two-argument start leaves fieldCode at 0, and completing
 * it removes the field's building instead of placing one.
 */
package com.belrivio.badger.common.model.player;

import com.belrivio.badger.common.model.CityBuildingType;
import com.belrivio.badger.common.ErrorCode;
import com.belrivio.badger.common.model.hero.BonusType;
import com.belrivio.badger.common.model.Building;
import com.belrivio.badger.common.model.BuildingType;
import com.belrivio.badger.common.model.CityField;
import com.belrivio.badger.common.model.PlayerDataKey;
import com.belrivio.badger.common.model.ProgressState;
import com.belrivio.badger.common.model.ResourceBundle;
import com.belrivio.badger.common.model.TrackingModel;
import com.belrivio.badger.common.model.event.EventLogger;
import com.belrivio.badger.common.model.modifier.Hero;
import com.belrivio.badger.common.model.r.PolicyType;
import com.belrivio.badger.common.model.v.QuestCategory;
import com.belrivio.badger.common.model.bonus.AdvantageType;
import com.belrivio.badger.common.model.bonus.VipAdvantage;
import com.belrivio.badger.common.serialization.BadgerUtils;
import com.belrivio.badger.common.serialization.Flags;
import com.belrivio.badger.common.serialization.SerializedName;

import java.util.ArrayList;
import java.util.Comparator;

public class BuildingConstruction extends TrackingModel implements ProgressState
{
	public static final CitySpecialty[] constructionEffects =
			{CitySpecialty.INCREASE_CONSTRUCTION_SPEED, CitySpecialty.REDUCE_CONSTRUCTION_RESOURCE};
	/**
	 * Ranks heroes with the speed specialty first, then the resource specialty, then the rest,
	 * with higher values first inside each group.
	 */
	public static final Comparator<Hero> comparator = new SpecialtyOrderComparator(constructionEffects);

	@SerializedName(value = "c")
	private ResourceBundle cost;
	/**
	 * Holds the id of the city field being worked on, not a building id; 0 means no job is
	 * running.
	 */
	@SerializedName(value = "f")
	public int buildingId;
	/**
	 * Id of the Building to place; 0 for a job begun by the two-argument start.
	 */
	@SerializedName(value = "b")
	public int fieldCode;
	@SerializedName(value = "s")
	private int startTime;
	@SerializedName(value = "r")
	private int reduction;
	/**
	 * Number of advisors given to start, used on completion to advance advisor quests.
	 */
	@SerializedName(value = "an")
	private int advisorCount;

	@Flags
	private PlayerState city;
	@Flags
	private Building field;

	public void setCity(PlayerState city)
	{
		this.city = city;
	}

	/**
	 * Clearing buildingId alone makes the job idle; startTime, reduction and fieldCode keep their
	 * values until the next start overwrites them.
	 */
	public void reset()
	{
		buildingId = 0;
		markAllFields(PlayerDataKey.fieldID);
		field = null;
		cost = null;
	}

	@Override
	public boolean isInProgress()
	{
		return buildingId != 0;
	}

	/**
	 * Start 100, time 60 and reduction 20 give end 140, so the job is complete from count 140 on.
	 */
	public boolean isComplete()
	{
		return isInProgress() && getEndTime() <= city.getCount();
	}

	public Building getField()
	{
		// With fieldCode 0 the target is whatever the city currently holds on field buildingId;
		// otherwise it is looked up from the stored building id.
		if(field == null)
		{
			if(fieldCode == 0)
				field = city.getCity().getBuilding(buildingId);
			else
				field = Building.fromId(fieldCode);
		}
		return field;
	}

	/**
	 * Throws an ErrorCode exception on the first failed check and changes no job state; on success
	 * the caller passes the returned cost to start.
	 */
	public ResourceBundle validateAndStart(CityField cityField, Building building,
	                                       ArrayList<Hero> advisors, boolean instant, int silver)
	{
		if(cityField == null)
			throw ErrorCode.BUILDING_INVALID_FIELD.toException();
		if(building == null)
			throw ErrorCode.BUILDING_INVALID_ID.toException();
		if(cityField.getBuildingType() != null && cityField.getBuildingType() != building.getType())
			throw ErrorCode.BUILDING_INVALID_FIELD.toException();
		if(cityField.isResourceField() != building.getType().hasResource())
			throw ErrorCode.BUILDING_INVALID_FIELD.toException();
		if(!cityField.isUnlockedFor(city))
			throw ErrorCode.BUILDING_INVALID_FIELD.toException();
		if(!building.isAvailableAfter(city.getCity().getBuildingValue(cityField.getId())))
			throw ErrorCode.BUILDING_INVALID_ID.toException();
		if(!city.meetsRequirements(building.getRequirement()))
			throw ErrorCode.GENERAL_PREREQUISITE.toException();
		// A normal request is refused while any job runs; an instant one is refused only when the
		// running job is on the same field.
		if(!instant && isInProgress())
			throw ErrorCode.BUILDING_ALREADY_ON_PROGRESS.toException();
		if(instant && isInProgress() && buildingId == cityField.getId())
			throw ErrorCode.BUILDING_ALREADY_ON_PROGRESS.toException();
		// The advisor limit is effectValue1 of the Fortress at the city's current level; if that
		// is 2, a third advisor is rejected.
		if(advisors.size() > Building.fromTypeAndLevel(CityBuildingType.FORTRESS,
				city.getCity().getBuildingLevel(CityBuildingType.FORTRESS)).getEffectValue1())
			throw ErrorCode.BUILDING_ADVISOR_COUNT_EXCEED.toException();
		ResourceBundle cost = applyAdvisorBonuses(getCostFor(building), advisors);
		// The caller must send exactly the computed silver price; a higher or lower amount is
		// rejected. The player must have it; the caller pays it.
		int expected = ModelHelper.calcPurchaseCost(city, cost, instant);
		if(expected != silver)
			throw ErrorCode.GENERAL_INSUFFICIENT_RESOURCE.toException();
		city.getInventory().requireCash(expected);
		return cost;
	}

	/**
	 * Records an ordinary job without any checks, so validateAndStart must run first.
	 */
	public void start(int fieldId, Building building, ResourceBundle cost,
	                  ArrayList<Hero> advisors)
	{
		this.buildingId = fieldId;
		field = building;
		this.cost = cost;
		advisorCount = advisors.size();
		fieldCode = building.getId();
		startTime = city.getCount();
		reduction = 0;
		markAllFields(PlayerDataKey.fieldID, PlayerDataKey.buildingID, PlayerDataKey.cost, PlayerDataKey.advisorCount, PlayerDataKey.startTime, PlayerDataKey.reduction);
		EventLogger.logConstructionStart(city, this, advisors);
	}

	/**
	 * Starts a job for which isInstant is true and whose completion removes the field's building;
	 * no price is taken here.
	 */
	public void start(int fieldId, Building building)
	{
		this.buildingId = fieldId;
		field = building;
		cost = new ResourceBundle();
		// Half the build time, rounded up: a build time of 5 gives 3.
		cost.time = BadgerUtils.ceilDiv(building.getBuildTime(), 2);
		fieldCode = 0;
		startTime = city.getCount();
		reduction = 0;
		markAllFields(PlayerDataKey.fieldID, PlayerDataKey.buildingID, PlayerDataKey.cost, PlayerDataKey.startTime, PlayerDataKey.reduction);
		EventLogger.logDestructionStart(city, this);
	}

	public void addReduction(int reduction)
	{
		this.reduction += reduction;
		markAllFields(PlayerDataKey.reduction);
		EventLogger.logConstructionShorten(city, reduction);
	}

	/**
	 * Only a job with a nonzero fieldCode hands its cost to the inventory's removeRecipe before
	 * being cleared.
	 */
	public void cancel()
	{
		if(fieldCode != 0)
			city.getInventory().removeRecipe(cost);
		EventLogger.logConstructionCancel(city);
		reset();
	}

	public int getRemainingTime()
	{
		return Math.max(getEndTime() - city.getCount(), 0);
	}

	/**
	 * Reduction counts as time already served: start 100, count 130, reduction 0 and time 60 give
	 * 0.5. A missing cost or zero time reads as fully done.
	 */
	public float getProgress()
	{
		if(cost == null || cost.time == 0)
			return 1;
		return BadgerUtils.clamp((float) (city.getCount() - startTime + reduction) / cost.time, 0, 1);
	}

	public boolean isInstant()
	{
		return isInProgress() && fieldCode == 0;
	}

	public ResourceBundle getCost()
	{
		return cost;
	}

	public int getTime()
	{
		return cost != null ? cost.time : 0;
	}

	@Override
	public int getEndTime()
	{
		return startTime + getTime() - reduction;
	}

	/**
	 * Does nothing until isComplete holds, so repeated calls are harmless. An isInstant job
	 * removes the field's building. Any other job places getField() on the field and credits
	 * advisor quests. reset then clears the job.
	 */
	public void complete()
	{
		if(isInProgress() && isComplete())
		{
			if(isInstant())
				city.getCity().removeBuilding(buildingId);
			else
			{
				city.getCity().putBuilding(buildingId, getField());
				if(advisorCount > 0)
					city.getQuests().advanceQuestsByAmount(QuestCategory.SET_ADVISOR, 0, advisorCount);
			}
			reset();
		}
	}

	public int getBuildingId()
	{
		return buildingId;
	}

	public ArrayList<Hero> getAdvisors()
	{
		return ModelHelper.filterByCategory(city, constructionEffects);
	}

	/**
	 * Same filter as getAdvisors, ordered by comparator and cut to at most count heroes.
	 */
	public ArrayList<Hero> getAdvisorsFor(int count)
	{
		return ModelHelper.filterSortedLimited(city, count, comparator, constructionEffects);
	}

	public int getConstructionSpeed()
	{
		int construction = 0;
		// Policy
		construction += city.getPolicies().getEffectValue(PolicyType.INCREASE_CONSTRUCTION_SPEED);
		construction += city.getResearch().getResearchValue(BuildingType.INCREASE_CONSTRUCTION_SPEED);
		return construction;
	}

	public int getConstructionResourceReduction()
	{
		int resource = 0;
		// VIP advantage
		resource += VipAdvantage.getValue(city.getGame().getVipLevel(), AdvantageType.DECREASE_CONSTRUCTION_RESOURCE);
		return resource;
	}

	/**
	 * Applies three city-wide reductions to the base cost: policy plus research speed, the VIP
	 * resource value and the VIP material value.
	 */
	public ResourceBundle getCostFor(Building building)
	{
		return building.getCost().reduceItems(getConstructionSpeed(), getConstructionResourceReduction(),
				VipAdvantage.getValue(city.getGame().getVipLevel(), AdvantageType.DECREASE_CONSTRUCTION_MATERIAL));
	}

	/**
	 * The advisors' summed speed and resource values reduce the cost; calcNeedScore of the
	 * original and reduced bundles is then added to the reduced bundle's silver.
	 */
	public ResourceBundle applyAdvisorBonuses(ResourceBundle cost, ArrayList<Hero> advisors)
	{
		ResourceBundle resourceBundle = cost.reduceStock(
				ModelHelper.sumByType(advisors, CitySpecialty.INCREASE_CONSTRUCTION_SPEED),
				ModelHelper.sumByType(advisors, CitySpecialty.REDUCE_CONSTRUCTION_RESOURCE));
		resourceBundle.silver += ModelHelper.calcNeedScore(cost, resourceBundle);
		return resourceBundle;
	}
}
