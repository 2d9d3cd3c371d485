/*
 * Tracks the single research job of a player state: startResearch validates and prices a request,
 * beginResearch records it, reduceTime shortens it, and complete or cancel end it through reset. A
 * nonzero researchId marks a running job, and the AcademyBuilding is cached from it in a field
 * that reset clears. Times come from city.getCount(), so setCity is needed before use. Cost is the
 * academy entry's cost reduced by the policy research-speed value, then by advisor specialties
 * with a silver amount added.
 */
package com.belrivio.badger.common.model.player;

import com.belrivio.badger.common.ErrorCode;
import com.belrivio.badger.common.model.AcademyBuilding;
import com.belrivio.badger.common.model.Building;
import com.belrivio.badger.common.model.CityBuildingType;
import com.belrivio.badger.common.model.PlayerDataKey;
import com.belrivio.badger.common.model.ProgressState;
import com.belrivio.badger.common.model.ResourceBundle;
import com.belrivio.badger.common.model.TrackingModel;
import com.belrivio.badger.common.model.modifier.Hero;
import com.belrivio.badger.common.model.event.EventLogger;
import com.belrivio.badger.common.model.r.PolicyType;
import com.belrivio.badger.common.serialization.Flags;
import com.belrivio.badger.common.serialization.BadgerUtils;
import com.belrivio.badger.common.serialization.SerializedName;

import java.util.ArrayList;
import java.util.Comparator;

public class ResearchProgress extends TrackingModel implements ProgressState {

    public static final CitySpecialty[] researchTypes = new CitySpecialty[] {
            CitySpecialty.INCREASE_STUDY_SPEED,
            CitySpecialty.REDUCE_STUDY_RESOURCE
    };

    public static final Comparator<Hero> advisorComparator = new SpecialtyOrderComparator(researchTypes);

    @SerializedName(value = "rs")
    private int researchId;
    @SerializedName(value = "c")
    private ResourceBundle cost;
    @SerializedName(value = "s")
    private int startTime;
    @SerializedName(value = "r")
    private int reduction;

    @Flags
    private PlayerState city;
    @Flags
    private AcademyBuilding research;

    /**
     * Returns a job with no research running; setCity must still be called before use.
     */
    public static ResearchProgress create() {
        return new ResearchProgress();
    }

    public void setCity(PlayerState city) {
        this.city = city;
    }

    /**
     * Clearing researchId alone ends the job; cost, startTime and reduction stay until
     * beginResearch overwrites them.
     */
    public void reset() {
        researchId = 0;
        markAll(PlayerDataKey.researchID);
        research = null;
    }

    @Override
    public boolean isInProgress() {
        return researchId != 0;
    }

    public boolean isFinished() {
        return isInProgress() && getEndTime() <= city.getCount();
    }

    public int getResearchId() {
        return researchId;
    }

    public AcademyBuilding getResearch() {
        if (research == null && researchId != 0) {
            research = AcademyBuilding.getById(researchId);
        }
        return research;
    }

    /**
     * Validates a start (its gold price included) but neither charges nor records it. The caller
     * pays the gold, charges the returned bundle and passes it to beginResearch.
     */
    public ResourceBundle startResearch(AcademyBuilding type, ArrayList<Hero> advisors, boolean instantPurchase, int paidAmount) {
        if (type == null) {
            throw ErrorCode.RESEARCH_INVALID_ID.toException();
        }

        // Only the next level is accepted: at level 3 of a type, only the level-4 entry passes, so
        // levels cannot be skipped or repeated.
        int prevResearchLevel = city.getResearch().getResearchLevel(type.getType());
        if (prevResearchLevel + 1 != type.getLevel()) {
            throw ErrorCode.RESEARCH_INVALID_ID.toException();
        }

        // Without instant purchase only one research may run; with it another may be bought while
        // one runs, but not the one already running.
        if (!instantPurchase && isInProgress()) {
            throw ErrorCode.RESEARCH_ALREADY_ON_PROGRESS.toException();
        }

        if (!city.meetsRequirements(type.getRequirement())) {
            throw ErrorCode.GENERAL_PREREQUISITE.toException();
        }

        if (instantPurchase && isInProgress() && researchId == type.getId()) {
            throw ErrorCode.RESEARCH_ALREADY_ON_PROGRESS.toException();
        }

        // Items are checked against the cost before advisors, with a count of 1.
        if (!city.getInventory().hasItems(calculateCost(type).item, 1)) {
            throw ErrorCode.GENERAL_INSUFFICIENT_ITEM.toException();
        }


        // The academy's current level caps the advisor count through its effectValue1.
        int maxAdvisor = Building.fromTypeAndLevel(CityBuildingType.ACADEMY,
                city.getCity().getBuildingLevel(CityBuildingType.ACADEMY)).getEffectValue1();
        if (advisors.size() > maxAdvisor) {
            throw ErrorCode.RESEARCH_ADVISOR_COUNT_EXCEED.toException();
        }

        ResourceBundle bundleCost = applyAdvisors(calculateCost(type), advisors);
        int actualRequiredAmount = ModelHelper.calcPurchaseCost(city, bundleCost, instantPurchase);

        // The paid amount must match the computed price exactly.
        if (actualRequiredAmount != paidAmount) {
            throw ErrorCode.GENERAL_INSUFFICIENT_RESOURCE.toException();
        }

        city.getInventory().requireCash(actualRequiredAmount);
        return bundleCost;
    }

    /**
     * Records without checking; research must be non-null since its id is read, and cost should be
     * the bundle startResearch returned so cancel hands the same bundle to removeRecipe.
     */
    public void beginResearch(AcademyBuilding research, ResourceBundle cost, ArrayList<Hero> advisors) {
        this.research = research;
        this.cost = cost;
        this.researchId = this.research.getId();
        this.startTime = city.getCount();
        this.reduction = 0;
        markAllFields(PlayerDataKey.researchID,PlayerDataKey.cost,PlayerDataKey.startTime,PlayerDataKey.reduction);
        EventLogger.logStudyStart(city, this, advisors);
    }

    /**
     * Reductions add up without a bound; getRemainingTime stops at zero and getProgress at one.
     */
    public void reduceTime(int timeReduction) {
        this.reduction += timeReduction;
        markAll(PlayerDataKey.reduction);
        EventLogger.logStudyShorten(city, timeReduction);
    }

    public void cancel() {
        city.getInventory().removeRecipe(this.cost);
        EventLogger.logStudyCancel(city);
        reset();
    }

    /**
     * Started at 2000 with base time 900 and 300 reduced, the end is 2600; at 2500 this reports
     * 100, and from 2600 on it reports zero.
     */
    public int getRemainingTime() {
        return Math.max(getEndTime() - city.getCount(), 0);
    }

    public float getProgress() {
        return this.cost != null && this.cost.time != 0 ? BadgerUtils.clamp((float)(city.getCount() - startTime + reduction) / this.cost.time, 0, 1) : 1;
    }

    public ResourceBundle getCost() {
        return cost;
    }

    public int getBaseTime() {
        return cost != null ?  this.cost.time : 0;
    }

    @Override
    public int getEndTime() {
        return startTime + getBaseTime() - reduction;
    }

    /**
     * Does nothing before the end time. When it runs, it adds the research, which grants and logs
     * its experience, and resets.
     */
    public void complete() {
        if (isInProgress() && isFinished()) {
            AcademyBuilding research = getResearch();
            city.getResearch().completeResearch(research);
            reset();
        }
    }

    public ArrayList<Hero> getAdvisors() {
        return ModelHelper.filterByCategory(city, researchTypes);
    }

    public ArrayList<Hero> getAdvisorsFor(int itemCount) {
        return ModelHelper.filterSortedLimited(city, itemCount, advisorComparator, researchTypes);
    }

    /**
     * The speed bonus comes from policies rather than from research, and no resource bonus
     * applies.
     */
    public int getSpeedBonus() {
        int reduce = 0;
        reduce += city.getPolicies().getEffectValue(PolicyType.INCREASE_RESEARCH_SPEED);
        return reduce;
    }

    public int getResourceBonus() {
        return 0;
    }

    public ResourceBundle calculateCost(AcademyBuilding building) {
        return building.getCost().reduceStock(getSpeedBonus(), getResourceBonus());
    }

    /**
     * Study specialties reduce the bundle, and calcNeedScore of the original against the reduced
     * bundle is added to the result's silver.
     */
    public ResourceBundle applyAdvisors(ResourceBundle bundle, ArrayList<Hero> advisors) {
        ResourceBundle result = bundle.reduceStock(
                ModelHelper.sumByType(advisors, CitySpecialty.INCREASE_STUDY_SPEED),
                ModelHelper.sumByType(advisors, CitySpecialty.REDUCE_STUDY_RESOURCE)
        );
        result.silver += ModelHelper.calcNeedScore(bundle, result);
        return result;
    }

}
