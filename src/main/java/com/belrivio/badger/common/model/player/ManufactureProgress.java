/*
 * Tracks the single trap-manufacturing job of a player state: startTrap validates a request and
 * returns its advisor-adjusted cost, startManufacture records it, reduceTime shortens it, and
 * complete or cancel end it through reset. Times are read from city.getCount(), so setCity must
 * run before any method that touches city. A nonzero trapId marks a job in progress, and the Trap
 * is cached in a field that reset clears and getTrap reloads. Cost comes in two steps:
 * calculateCost applies the research bonus to the scaled trap cost, then applyAdvisors applies
 * hero specialties and adds a silver amount.
 */
package com.belrivio.badger.common.model.player;

import com.belrivio.badger.common.ErrorCode;
import com.belrivio.badger.common.model.Building;
import com.belrivio.badger.common.model.BuildingType;
import com.belrivio.badger.common.model.CityBuildingType;
import com.belrivio.badger.common.model.PlayerDataKey;
import com.belrivio.badger.common.model.ProgressState;
import com.belrivio.badger.common.model.ResourceBundle;
import com.belrivio.badger.common.model.TrackingModel;
import com.belrivio.badger.common.model.Trap;
import com.belrivio.badger.common.model.achievement.AchievementType;
import com.belrivio.badger.common.model.modifier.Hero;
import com.belrivio.badger.common.model.event.ActionType;
import com.belrivio.badger.common.model.event.EventLogger;
import com.belrivio.badger.common.serialization.Flags;
import com.belrivio.badger.common.serialization.BadgerUtils;
import com.belrivio.badger.common.serialization.SerializedName;

import java.util.ArrayList;
import java.util.Comparator;

public class ManufactureProgress extends TrackingModel implements ProgressState {

    /**
     * Specialties that count as manufacturing advisors; both advisor filters and advisorComparator
     * are built from this list.
     */
    public static final CitySpecialty[] manufactureEffects = new CitySpecialty[] {
            CitySpecialty.INCREASE_MANUFACTURE_SPEED,
            CitySpecialty.REDUCE_MANUFACTURE_RESOURCE
    };

    public static final Comparator<Hero> advisorComparator = new SpecialtyOrderComparator(manufactureEffects);

    @SerializedName(value = "t")
    private int trapId;
    @SerializedName(value = "n")
    private int count;
    @SerializedName(value = "c")
    private ResourceBundle cost;
    @SerializedName(value = "s")
    private int startTime;
    @SerializedName(value = "r")
    private int reduction;

    /**
     * city is supplied through setCity rather than kept with the job's keyed fields; trap is a
     * cache of Trap.fromId(trapId).
     */
    @Flags
    private PlayerState city;
    @Flags
    private Trap trap;

    public void setCity(PlayerState city) {
        this.city = city;
    }

    /**
     * Clearing trapId is what ends the job, since isInProgress looks only at it; cost, startTime
     * and reduction keep their values until the next startManufacture overwrites them.
     */
    public void reset() {
        trapId = 0;
        count = 0;
        markAllFields(PlayerDataKey.trapID,PlayerDataKey.count);
        trap = null;
    }

    @Override
    public boolean isInProgress() {
        return trapId != 0;
    }

    /**
     * Finished once the clock reaches the end time: started at 1000 with base time 600 and 100
     * reduced, it finishes at 1500.
     */
    public boolean isFinished() {
        return isInProgress() && getEndTime() <= city.getCount();
    }

    public int getTrapId() {
        return trapId;
    }

    public Trap getTrap() {
        if (trap == null && trapId != 0) {
            trap = Trap.fromId(trapId);
        }
        return trap;
    }

    /**
     * Validates a start (its gold price included) but neither charges nor records it. The caller
     * pays the gold, charges the returned bundle and passes it to startManufacture.
     */
    public ResourceBundle startTrap(Trap type, int count, ArrayList<Hero> advisors, boolean instantPurchase, int paidAmount) {
        if (type == null) {
            throw ErrorCode.TRAP_INVALID_ID.toException();
        }
        if (!city.getDefense().canBuild(type)) {
            throw ErrorCode.GENERAL_PREREQUISITE.toException();
        }

        if (count <= 0 || count > 100000) {
            throw ErrorCode.GENERAL_OUT_OF_RANGE.toException();
        }

        // Without instant purchase only one job may run; with it a different trap may be bought
        // while one runs, but not the same trap again.
        if (!instantPurchase && isInProgress()) {
            throw ErrorCode.TRAP_ALREADY_ON_PROGRESS.toException();
        }
        if (instantPurchase && isInProgress() && trapId == type.getId()) {
            throw ErrorCode.TRAP_ALREADY_ON_PROGRESS.toException();
        }
        // Items are checked against the cost before advisors are applied.
        if (!city.getInventory().hasItems(calculateCost(type, count).item)) {
            throw ErrorCode.GENERAL_INSUFFICIENT_ITEM.toException();
        }

        // The cap counts built traps, the requested batch and any batch still in manufacture: 900
        // built, 100 requested and 50 queued make 1050 against the wall capacity.
        int trapCount = city.getDefense().getTotalTraps() + count;
        if (isInProgress()) {
            trapCount += getCount();
        }
        if (trapCount > city.getDefense().getWallCapacity()) {
            throw ErrorCode.TRAP_EXCEED_MAX_COUNT.toException();
        }

        // The trapper yard's current level sets the advisor limit through its effectValue1.
        int maxAdvisor = Building.fromTypeAndLevel(CityBuildingType.TRAPPER_YARD,
                city.getCity().getBuildingLevel(CityBuildingType.TRAPPER_YARD)).getEffectValue1();
        if (advisors.size() > maxAdvisor) {
            throw ErrorCode.TRAP_ADVISOR_COUNT_EXCEED.toException();
        }

        ResourceBundle bundleCost = applyAdvisors(calculateCost(type, count), advisors);
        // The sent amount must equal the price computed here; any mismatch, higher or lower, is
        // rejected.
        int actualRequiredAmount = ModelHelper.calcPurchaseCost(city, bundleCost, instantPurchase);

        if (actualRequiredAmount != paidAmount) {
            throw ErrorCode.GENERAL_INSUFFICIENT_RESOURCE.toException();
        }

        // Last check before returning; the returned bundle is advisor-adjusted and already
        // includes the added silver.
        city.getInventory().requireCash(actualRequiredAmount);
        return bundleCost;
    }

    /**
     * Does no checks of its own; pass the bundle startTrap returned so that cancel later hands the
     * same bundle to removeRecipe.
     */
    public void startManufacture(Trap type, int count, ResourceBundle cost, ArrayList<Hero> advisors) {
        this.trap = type;
        this.count = count;
        this.cost = cost;
        this.trapId = type.getId();
        this.startTime = city.getCount();
        this.reduction = 0;
        markAllFields(PlayerDataKey.trapID,PlayerDataKey.count,PlayerDataKey.cost,PlayerDataKey.startTime,PlayerDataKey.reduction);
        EventLogger.logManufactureStart(city, this, advisors);
    }

    /**
     * Reductions accumulate without a bound here; getRemainingTime stops at zero and getProgress
     * at one.
     */
    public void reduceTime(int timeReduction) {
        this.reduction += timeReduction;
        markAll(PlayerDataKey.reduction);
        EventLogger.logManufactureShorten(city, timeReduction, this);
    }

    public void cancel() {
        city.getInventory().removeRecipe(this.cost);
        EventLogger.logManufactureCancel(city, this);
        reset();
    }

    public int getCount() {
        return count;
    }

    public int getRemainingTime() {
        return Math.max(getEndTime() - city.getCount(), 0);
    }

    public float getProgress() {
        // Reductions count as elapsed time: base 600 with 300 elapsed and 150 reduced gives 0.75;
        // with no cost or a zero base time it reports 1.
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
     * Does nothing before the end time; afterwards it adds the batch to the trap count of the
     * trap's target type, feeds both manufacture achievements with that type's index, logs, and
     * resets, so a second call does nothing.
     */
    public void complete() {
        if (isInProgress() && isFinished()) {
            Trap advisor = getTrap();
            int trapId = advisor.getId();
            city.getDefense().setTrapCount(advisor.getTargetType(), city.getDefense().getTrapCount(advisor.getTargetType()) + this.count);

            city.getAchievements().applySoftDefault(AchievementType.MANUFACTURE_TOTAL,
                    Trap.fromId(trapId).getTargetType().getTypeIndex(), this.count);
            city.getAchievements().applySingleSoft(AchievementType.MANUFACTURE_ONCE,
                    Trap.fromId(trapId).getTargetType().getTypeIndex(), 1,
                    Trap.fromId(trapId).getTargetType().getTypeIndex(), this.count);

            EventLogger.logTrapAdd(ActionType.MANUFACTURE_FINISH, city, advisor, this.count);
            reset();
        }
    }

    public ArrayList<Hero> getAdvisors() {
        return ModelHelper.filterByCategory(city, manufactureEffects);
    }

    public ArrayList<Hero> getAdvisorsFor(int itemCount) {
        return ModelHelper.filterSortedLimited(city, itemCount, advisorComparator, manufactureEffects);
    }

    /**
     * Only the research value contributes, and getResourceBonus is zero, so calculateCost reduces
     * by the research speed value alone.
     */
    public int getSpeedBonus() {
        int reduce = 0;
        reduce += city.getResearch().getResearchValue(BuildingType.INCREASE_MANUFACTURE_SPEED);
        return reduce;
    }

    public int getResourceBonus() {
        return 0;
    }

    public ResourceBundle calculateCost(Trap type, int count) {
        return type.getCost().scale(count).reduceStock(getSpeedBonus(), getResourceBonus());
    }

    /**
     * The heroes' summed speed and resource specialties reduce the bundle, and the score
     * calcNeedScore derives from the original and reduced bundles is added to the result's silver.
     */
    public ResourceBundle applyAdvisors(ResourceBundle bundle, ArrayList<Hero> advisors) {
        ResourceBundle result = bundle.reduceStock(
                ModelHelper.sumByType(advisors, CitySpecialty.INCREASE_MANUFACTURE_SPEED),
                ModelHelper.sumByType(advisors, CitySpecialty.REDUCE_MANUFACTURE_RESOURCE)
        );
        result.silver += ModelHelper.calcNeedScore(bundle, result);
        return result;
    }

}
