/*
 * Tracks one crafting job per city. validateAndStart checks the recipe, count, advisors and silver
 * and returns the cost. start records the job and its start count. complete adds count units of
 * the recipe's item to the inventory once city.getCount() reaches the end time. recipeId 0 marks
 * the job idle.
 */
package com.belrivio.badger.common.model.player;

import com.belrivio.badger.common.model.CityBuildingType;
import com.belrivio.badger.common.ErrorCode;
import com.belrivio.badger.common.model.hero.BonusType;
import com.belrivio.badger.common.model.Building;
import com.belrivio.badger.common.model.BuildingType;
import com.belrivio.badger.common.model.PlayerDataKey;
import com.belrivio.badger.common.model.ProgressState;
import com.belrivio.badger.common.model.ResourceBundle;
import com.belrivio.badger.common.model.Resources;
import com.belrivio.badger.common.model.TrackingModel;
import com.belrivio.badger.common.model.equipment.Ingredient;
import com.belrivio.badger.common.model.event.EventLogger;
import com.belrivio.badger.common.model.modifier.Hero;
import com.belrivio.badger.common.model.item.Item;
import com.belrivio.badger.common.model.item.ItemQuality;
import com.belrivio.badger.common.model.r.PolicyType;
import com.belrivio.badger.common.serialization.BadgerUtils;
import com.belrivio.badger.common.serialization.Flags;
import com.belrivio.badger.common.serialization.SerializedName;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Map;

public class CraftingJob extends TrackingModel implements ProgressState
{
	public static final CitySpecialty[] craftEffects =
			{CitySpecialty.INCREASE_CRAFT_SPEED, CitySpecialty.REDUCE_CRAFT_RESOURCE};
	public static final Comparator<Hero> comparator = new SpecialtyOrderComparator(craftEffects);

	@Flags
	private PlayerState city;

	@SerializedName(value = "rc")
	private int recipeId;
	@SerializedName(value = "n")
	private int count;
	@SerializedName(value = "c")
	private ResourceBundle cost;
	@SerializedName(value = "id")
	private int reservedItemId;
	@SerializedName(value = "s")
	public int startTime;
	@SerializedName(value = "r")
	public int reduction;

	@Flags
	private Ingredient recipe;

	public void setCity(PlayerState city)
	{
		this.city = city;
	}

	/**
	 * Clears only recipeId and count; cost, startTime and reduction stay until the next start.
	 */
	public void reset()
	{
		recipeId = 0;
		count = 0;
		markAllFields(PlayerDataKey.recipeID, PlayerDataKey.count);
		recipe = null;
	}

	@Override
	public boolean isInProgress()
	{
		return recipeId != 0;
	}

	public boolean isComplete()
	{
		return isInProgress() && getEndTime() <= city.getCount();
	}

	public Ingredient getRecipe()
	{
		if(recipe == null)
			recipe = Ingredient.getById(recipeId);
		return recipe;
	}

	public int getRecipeId()
	{
		return recipeId;
	}

	/**
	 * Throws an ErrorCode exception on the first failed check without changing the job; the
	 * returned cost is what start expects.
	 */
	public ResourceBundle validateAndStart(Ingredient recipe, int count, ArrayList<Hero> advisors, boolean instant,
	                                       int silver)
	{
		// validate command
		if(recipe == null)
			throw ErrorCode.EQUIPMENT_INVALID_RECIPE.toException();
		if(count <= 0 || count > 1000)
			throw ErrorCode.GENERAL_OUT_OF_RANGE.toException();
		// Only a normal request is refused while a job runs; an instant one is not.
		if(!instant && isInProgress())
			throw ErrorCode.EQUIPMENT_ALREADY_CRAFTING.toException();

		ResourceBundle cost = getCraftCost(recipe, count);
		// With too few items the request passes only if some silver is offered; the exact amount
		// is checked further down.
		boolean canAfford = city.getInventory().hasItems(cost.item, 1);
		if(!canAfford && silver == 0)
			throw ErrorCode.GENERAL_INSUFFICIENT_ITEM.toException();

		if(advisors.size() > Building.fromTypeAndLevel(CityBuildingType.FORGE,
				city.getCity().getBuildingLevel(CityBuildingType.FORGE)).getEffectValue1())
			throw ErrorCode.INGREDIENT_ADVISOR_COUNT_EXCEED.toException();

		// The Forge's effectValue2 is lowered, per required item, to the full batches the
		// inventory covers: a limit of 10 with 7 of an item needed 2 per craft gives 3. Items
		// needed 0 times are skipped.
		int maxCraftcount = Building.fromTypeAndLevel(CityBuildingType.FORGE,
				city.getCity().getBuildingLevel(CityBuildingType.FORGE)).getEffectValue2();
		if(recipe.getCost().item != null)
		{
			for(Map.Entry<Integer, Integer> entry : recipe.getCost().item.entrySet())
			{
				Item item = Item.getItem(entry.getKey());
				if(entry.getValue() != 0)
					maxCraftcount = Math.min(maxCraftcount, city.getInventory().getItemCount(item.getId()) / entry.getValue());
			}
		}
		// This check always allows at least one craft, even when the inventory covers none.
		if(count > Math.max(1, maxCraftcount))
			throw ErrorCode.EQUIPMENT_INVALID_AMOUNT.toException();

		// The price checked here includes advisor bonuses, unlike the cost used for the item check
		// above.
		ResourceBundle cost2 = applyAdvisorBonuses(getCraftCost(recipe, count), advisors);
		int expected = ModelHelper.calcPurchaseCost(city, cost2, instant);
		if(expected != silver)
			throw ErrorCode.GENERAL_INSUFFICIENT_RESOURCE.toException();
		city.getInventory().requireCash(expected);
		return cost2;
	}

	/**
	 * Records the job without checks, so validateAndStart must run first; reservedItemId takes the
	 * next client object id.
	 */
	public void start(Ingredient recipe, int count, ResourceBundle cost, ArrayList<Hero> advisors)
	{
		this.recipe = recipe;
		this.recipeId = recipe.getId();
		this.count = count;
		this.cost = cost;
		markAllFields(PlayerDataKey.recipeID, PlayerDataKey.count, PlayerDataKey.cost);
		reservedItemId = city.nextClientObjectId();
		startTime = city.getCount();
		reduction = 0;
		markAllFields(PlayerDataKey.reservedItemID, PlayerDataKey.startTime, PlayerDataKey.reduction);
		EventLogger.logCraftStart(city, this, advisors);
	}

	/**
	 * Adds to earlier reductions, moving the end time earlier: start 100, time 60 and reduction 20
	 * end at 140.
	 */
	public void addReduction(int reduction)
	{
		this.reduction += reduction;
		markAllFields(PlayerDataKey.reduction);
		EventLogger.logCraftShorten(city, reduction, this);
	}

	/**
	 * Always hands the stored cost to the inventory's removeRecipe, then logs and clears the job.
	 */
	public void cancel()
	{
		city.getInventory().removeRecipe(cost);
		EventLogger.logCraftCancel(city);
		reset();
	}

	public int getRemainingTime()
	{
		return Math.max(getEndTime() - city.getCount(), 0);
	}

	/**
	 * Reduction counts as elapsed time: start 100, count 145, reduction 5 and time 100 give 0.5. A
	 * missing cost or zero time gives 1.
	 */
	public float getProgress()
	{
		if(cost == null || cost.time == 0)
			return 1;
		return BadgerUtils.clamp((float) (city.getCount() - startTime + reduction) / cost.time, 0, 1);
	}

	public ResourceBundle getCost()
	{
		return cost;
	}

	public int getCraftTime()
	{
		return cost != null ? cost.time : 0;
	}

	@Override
	public int getEndTime()
	{
		return startTime + getCraftTime() - reduction;
	}

	/**
	 * Does nothing until isComplete holds; reset then runs, so a second call adds nothing.
	 */
	public void complete()
	{
		if(isInProgress() && isComplete())
		{
			EventLogger.logIngredientAdd(city, getRecipe().getId(), count);
			city.getInventory().addItem(getRecipe().getItemId(), count);
			reset();
		}
	}

	public String getRecipeName()
	{
		return getRecipe().getName();
	}

	/**
	 * Prefixes the recipe name with the quality name taken from the product item's effect value.
	 */
	public String getDisplayName()
	{
		Item item = Item.getItem(getRecipe().getItemId());
		ItemQuality quality = ItemQuality.fromLevel(item.getEffectValue());
		return quality.getDisplayName() + " " + getRecipeName();
	}

	public ArrayList<Hero> getAdvisors()
	{
		return ModelHelper.filterByCategory(city, craftEffects);
	}

	public ArrayList<Hero> getAdvisorsFor(int count)
	{
		return ModelHelper.filterSortedLimited(city, count, comparator, craftEffects);
	}

	public int getCraftSpeed()
	{
		int production = 0;
		// Policy
		production += city.getPolicies().getEffectValue(PolicyType.INCREASE_FORGE_SPEED);
		production += city.getResearch().getResearchValue(BuildingType.INCREASE_FORGE_SPEED);
		return production;
	}

	public int getBaseResourceBonus()
	{
		return 0;
	}

	public int getSilverCostReduction()
	{
		int silver = 0;
		// Policy
		silver += city.getPolicies().getEffectValue(PolicyType.REDUCE_FORGE_SILVER_COST);
		return silver;
	}

	public int getCount2()
	{
		return count;
	}

	/**
	 * Scales the recipe cost by count first, then applies craft speed and a Resources bundle. Its
	 * four resource slots hold getBaseResourceBonus and its silver slot holds the policy silver
	 * reduction.
	 */
	public ResourceBundle getCraftCost(Ingredient recipe, int count)
	{
		Resources base = new Resources(getBaseResourceBonus(), getBaseResourceBonus(),
				getBaseResourceBonus(), getBaseResourceBonus(), getSilverCostReduction());
		return recipe.getCost().scale(count).reduceBy(getCraftSpeed(), base);
	}

	/**
	 * The advisors' summed craft speed and resource values reduce the cost; calcNeedScore of the
	 * original and reduced bundles is then added to silver.
	 */
	public ResourceBundle applyAdvisorBonuses(ResourceBundle cost, ArrayList<Hero> advisors)
	{
		ResourceBundle resourceBundle = cost.reduceStock(
				ModelHelper.sumByType(advisors, CitySpecialty.INCREASE_CRAFT_SPEED),
				ModelHelper.sumByType(advisors, CitySpecialty.REDUCE_CRAFT_RESOURCE));
		resourceBundle.silver += ModelHelper.calcNeedScore(cost, resourceBundle);
		return resourceBundle;
	}
}
