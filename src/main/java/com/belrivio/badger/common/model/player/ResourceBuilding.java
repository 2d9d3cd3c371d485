/*
 * Models a resource producer that accrues stock over time from an hourly rate up to a cap, with
 * percentage boosts from an advisor, tile, VIP, research, policy and a timed item. Amounts are
 * computed lazily: calculateAmount projects storedAmount from lastUpdateTime to a given time, and
 * updateAmount commits that projection. Each boost setter commits first, so time before a change
 * is counted at the old rate and only later time at the new one. createWithTime builds a producer
 * with new settings, carrying the stock, item boost and advisor over from the old one.
 */
package com.belrivio.badger.common.model.player;

import com.belrivio.badger.common.ErrorCode;
import com.belrivio.badger.common.model.Building;
import com.belrivio.badger.common.model.PlayerDataKey;
import com.belrivio.badger.common.model.TrackingModel;
import com.belrivio.badger.common.model.modifier.Hero;
import com.belrivio.badger.common.model.item.Item;
import com.belrivio.badger.common.serialization.Flags;
import com.belrivio.badger.common.serialization.BadgerUtils;
import com.belrivio.badger.common.serialization.SerializedName;

public class ResourceBuilding extends TrackingModel {

    @SerializedName(value = "id")
    private int resourceId;
    /**
     * Loaded from resourceId on the first getResourceType call and never cleared, since only
     * create sets resourceId.
     */
    @Flags
    private Building resourceType; // transient

    @SerializedName(value = "ut")
    private int lastUpdateTime;
    @SerializedName(value = "a")
    private int storedAmount;

    /**
     * Hero id of the advisor, zero meaning none; advisorBoost is copied from that hero when it is
     * assigned.
     */
    @SerializedName(value = "h")
    private int advisorIndex;

    @SerializedName(value = "ba")
    private int advisorBoost;

    @SerializedName(value = "bt")
    private int tileBoost;

    @SerializedName(value = "bv")
    private int vipBoost;

    @SerializedName(value = "br")
    private int researchBoost;

    @SerializedName(value = "bp")
    private int policyBoost;

    @SerializedName(value = "bid")
    private int boostItemId;
    @Flags
    private Item boostItem; // transient
    @SerializedName(value = "ist")
    private int boostStartTime;

    @SerializedName(value = "lb")
    private int limitBoost;

    /**
     * Starts with no stock, advisor or item boost, accruing from time.
     */
    public static ResourceBuilding create(int resourceId, int vipBoost, int researchBoost, int policyBoost,
                                        int tileBoost, int limitBoost,
                                        int time) {
        ResourceBuilding stock = new ResourceBuilding();
        stock.resourceId = resourceId;
        stock.lastUpdateTime = time;
        stock.vipBoost = vipBoost;
        stock.researchBoost = researchBoost;
        stock.policyBoost = policyBoost;
        stock.limitBoost = limitBoost;
        stock.tileBoost = tileBoost;

        return stock;
    }

    public static ResourceBuilding createWithTime(int resourceId, int vipBoost, int researchBoost, int policyBoost,
                                                int tileBoost, int limitBoost,
                                                int time, ResourceBuilding oldStock) {
        // The old producer is brought up to time first, so stock accrued under the old settings is
        // kept and the new producer accrues only from time onward.
        oldStock.updateAmount(time);
        ResourceBuilding stock = ResourceBuilding.create(resourceId, vipBoost, researchBoost, policyBoost, tileBoost, limitBoost, time);
        stock.storedAmount = oldStock.storedAmount;

        stock.boostItemId = oldStock.boostItemId;
        stock.boostStartTime = oldStock.boostStartTime;

        stock.advisorBoost = oldStock.advisorBoost;
        stock.advisorIndex = oldStock.advisorIndex;

        return stock;
    }

    public Building getResourceType() {
        if (resourceType == null) {
            resourceType = Building.fromId(resourceId);
        }
        return resourceType;
    }

    /**
     * resourceId zero means an empty slot with zero capacity and rate, so calculateAmount then
     * leaves the stock as it is.
     */
    public int getCapacity() {
        if (resourceId == 0) {
            return 0;
        }
        return getResourceType().getEffectValue1();
    }

    public int getProductionRate() {
        if (resourceId == 0) {
            return 0;
        }

        // limitBoost is a percentage added to 100: an effectValue2 of 1000 with limitBoost 20
        // gives 1200, rounded up.
        return BadgerUtils.scaleCeil(getResourceType().getEffectValue2(), limitBoost + 100, 100);
    }

    /**
     * Projects the stock at time; if the item boost ended between the last update and time, it
     * first commits up to the boost's end, so that span is counted with the item and the rest
     * without it.
     */
    public int calculateAmount(int time) {
        if (time <= lastUpdateTime) {
            return storedAmount;
        }
        // items
        int boostEndTime = getItemBoostEndTime();
        if (lastUpdateTime < boostEndTime && boostEndTime < time) {
            updateAmount(boostEndTime);
        }

        // Boosts add as percentages to a base of 100.
        int scale = 100;
        scale += advisorBoost;

        scale += tileBoost;

        scale += researchBoost;

        scale += policyBoost;

        scale += vipBoost;

        scale += getItemBoostValue(time);

        // Hourly production: capacity 500 at scale 150 gives 750 per hour, rounded down.
        int productionScale = BadgerUtils.scaleFloor(getCapacity(), scale, 100);
        int currentProduction = getProductionRate();
        // A zero or negative rate leaves the stored amount unchanged.
        if (productionScale <= 0) {
            return storedAmount;
        }

        // Counted time is at most what fills the whole cap at this rate: a cap of 1200 at 750 per
        // hour gives 5760 seconds.
        int maxTimeSinceLastUpdate = BadgerUtils.scaleCeil(currentProduction, 3600, productionScale);
        int timeSinceLastUpdate = Math.min(time - lastUpdateTime, maxTimeSinceLastUpdate);

        // After 1800 seconds at 750 per hour, 375 is added to the stored amount, rounded down, and
        // the result is held to the cap.
        int computedAmount = storedAmount + BadgerUtils.scaleFloor(productionScale, timeSinceLastUpdate, 3600);

        return Math.min(computedAmount, currentProduction);
    }

    /**
     * A time not after the last update is ignored, so the committed stock and its time never run
     * backwards here.
     */
    void updateAmount(int currentTime) {
        if (currentTime > lastUpdateTime) {
            storedAmount = calculateAmount(currentTime);
            lastUpdateTime = currentTime;
            markAllFields(PlayerDataKey.lastAmount, PlayerDataKey.updateTime);
        }
    }

    public void setVipBoost(int boost, int time) {
        updateAmount(time);
        vipBoost = boost;
        markAll(PlayerDataKey.vipBoost);
    }

    public void setResearchBoost(int boost, int time) {
        updateAmount(time);
        researchBoost = boost;
        markAll(PlayerDataKey.researchBoost);
    }

    public void setPolicyBoost(int boost, int time) {
        updateAmount(time);
        policyBoost = boost;
        markAll(PlayerDataKey.policyBoost);
    }

    public void setTileBoost(int boost, int time) {
        updateAmount(time);
        tileBoost = boost;
        markAll(PlayerDataKey.tileBoost);
    }

    /**
     * A null item changes nothing; a new item replaces the old one and its duration starts at
     * time.
     */
    public void setItemBoost(int time, Item item) {
        if (item != null) {
            updateAmount(time);
            boostStartTime = time;
            boostItemId = item.getId();
            markAll(PlayerDataKey.itemBoostStartTime);
            markAll(PlayerDataKey.itemID);
        }
    }

    public void setLimitBoost(int boost, int time) {
        updateAmount(time);
        this.limitBoost = boost;
        markAll(PlayerDataKey.limitBoost);
    }

    public boolean isAdvisorActive() {
        return advisorIndex != 0;
    }

    public int getAdvisorId() {
        return advisorIndex;
    }

    /**
     * Only production-resource heroes may advise, and null clears instead; the boost is copied
     * from the hero, so this rate follows later hero changes only when setAdvisor runs again.
     */
    public void setAdvisor(Hero hero, int time) {
        if (hero == null) {
            clearAdvisor(time);
        } else {
            if (hero.getCitySpecialty() != CitySpecialty.PRODUCTION_RESOURCE) {
                throw ErrorCode.HERO_INVALID_CITY_SPECIALITY.toException();
            }
            updateAmount(time);
            advisorIndex = hero.getHeroId();
            advisorBoost = hero.getCitySpecialtyValue();
            markAllFields(PlayerDataKey.advisorHeroIndex,PlayerDataKey.advisorBoost);
        }
    }

    /**
     * Does nothing, not even a commit, when no advisor is set.
     */
    public void clearAdvisor(int time) {
        if (advisorIndex != 0) {
            updateAmount(time);
            advisorIndex = 0;
            advisorBoost = 0;
            markAllFields(PlayerDataKey.advisorHeroIndex,PlayerDataKey.advisorBoost);
        }
    }

    /**
     * Boosts are summed before dividing: 10, 20 and 5 on capacity 500 give 175, plus the item's
     * value while active, so the per-boost getters below, each rounded down, may sum lower.
     */
    public int getBoostedAmount(int time) {
        int boosted = (tileBoost + vipBoost + researchBoost + policyBoost + advisorBoost) * getCapacity() / 100
                + getItemBoostValue(time);

        return boosted;
    }

    public int getTileBoostValue() {
        return tileBoost * getCapacity() / 100;
    }

    public int getVipBoostValue() {
        return vipBoost * getCapacity() / 100;
    }

    public int getResearchBoostValue() {
        return researchBoost * getCapacity() / 100;
    }

    public int getPolicyBoostValue() {
        return policyBoost * getCapacity() / 100;
    }

    public int getAdvisorBoostValue() {
        return advisorBoost * getCapacity() / 100;
    }

    /**
     * Zero whenever isItemBoostActive is false; otherwise the item's effect percentage of
     * capacity.
     */
    public int getItemBoostValue(int time) {
        return isItemBoostActive(time) ? getBoostItem().getEffectValue() * getCapacity() / 100 : 0;
    }

    /**
     * Reloads whenever the cached item's id differs from boostItemId, so setItemBoost needs no
     * cache clearing.
     */
    public Item getBoostItem() {
        if (boostItem == null || boostItem.getId() != boostItemId) {
            boostItem = Item.getItem(boostItemId);
        }
        return boostItem;
    }

    /**
     * Goes negative once the boost has ended, as does the ratio below.
     */
    public int getItemBoostRemaining(int time) {
        return getBoostItem().getDuration() - (time - boostStartTime);
    }

    public float getItemBoostRatio(int time) {
        return 1 - (float) (time - boostStartTime) / getBoostItem().getDuration();
    }

    /**
     * Zero when getBoostItem returns null, which makes isItemBoostActive false for any positive
     * time.
     */
    public int getItemBoostEndTime() {
        return getBoostItem() == null ? 0 : (boostStartTime + getBoostItem().getDuration());
    }

    public boolean isItemBoostActive(int time) {
        return time < getItemBoostEndTime();
    }

    public boolean isCapped(int time) {
        return calculateAmount(time) == getProductionRate();
    }

    /**
     * One twentieth of the cap: a cap of 1200 needs at least 60.
     */
    public boolean isAboveFivePercent(int time) {
        return calculateAmount(time) >= (getProductionRate() / 20);
    }

    /**
     * Commits and withdraws in one step, returning what was taken: with 300 stored, asking for 500
     * takes 300 and leaves 0.
     */
    public int consume(int amount, int time) {
        storedAmount = calculateAmount(time);
        lastUpdateTime = time;

        int consumedAmount = Math.min(amount, storedAmount);
        this.storedAmount -= consumedAmount;

        markAllFields(PlayerDataKey.updateTime,PlayerDataKey.lastAmount);

        return consumedAmount;
    }
}
