/*
 * Keeps a player's purchase and reward state: the product being bought, bought currency counts,
 * cancelled purchases, collected mail gifts, the daily login streak, a subscription, a timed
 * bonus, a chain of periodic rewards and session egg-hunt flags. Most mutators change a field and
 * then call markItem, markAll or markAllPair with the matching PlayerDataKey. Times come from
 * state.getCount(), so setState must run before any method that reads state. tryLogin rolls the
 * day over before recordLogin decides whether a login counts.
 */
package com.belrivio.badger.common.model.player;

import com.belrivio.badger.common.ResourceType;
import com.belrivio.badger.common.model.PlayerDataKey;
import com.belrivio.badger.common.model.UnitCount;
import com.belrivio.badger.common.model.event.EventLogger;
import com.belrivio.badger.common.serialization.BadgerUtils;
import com.belrivio.badger.common.serialization.Dictionary;
import com.belrivio.badger.common.serialization.Flags;
import com.belrivio.badger.common.serialization.ListItem;
import com.belrivio.badger.common.serialization.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;

public class AcquisitionState extends CityModel {

    /**
     * The market and product IDs of an in-progress purchase; cancelPurchase and clearPurchasing
     * set both to 0.
     */
    @SerializedName("p_mk")
    private int purchasingMarketID;

    @SerializedName("p_pp")
    private int purchasingProductID;

    /**
     * Product ID to the number of times it was bought; null until the first purchase.
     */
    @Dictionary({Integer.class, Integer.class})
    @SerializedName("p_cp")
    private HashMap<Integer, Integer> purchasedCurrencyProducts;

    /**
     * Cancellation key to the cancelled product ID; keys stay unique because cancelPurchase probes
     * for a free one.
     */
    @Dictionary({Integer.class, Integer.class})
    @SerializedName("p_cn")
    private HashMap<Integer, Integer> cancelledPurchases;

    @SerializedName("p_s")
    private DailyBonus subscription;

    /**
     * Gift bill ID to the state.getCount() value when the gift was collected.
     */
    @Dictionary({Integer.class, Integer.class})
    @SerializedName("m_gf")
    private HashMap<Integer, Integer> acquiredMailGiftTable;

    /**
     * multiplier is the round, count is the logins in it, and duration is the time of today's
     * counted login or 0.
     */
    @SerializedName("s_lr")
    private UnitCount loginRewardStatus;

    /**
     * Reference point for getTimeSinceTimestamp, set by setTimestamp and grantBonus.
     */
    @Flags
    private int lastTimestamp;

    @SerializedName("pr_t")
    private int periodicRewardID;

    /**
     * Ordered chain: each job's start time is set when the one before it is claimed.
     */
    @ListItem(Job.class)
    @SerializedName("pr")
    private ArrayList<Job> periodicRewards;

    /** The egg spawn chance the server last sent; kept for this session only. */
    @Flags private int eggChance;

    @Flags private boolean eggCollected;

    public int getEggChance() {
        return eggChance;
    }

    public void setEggChance(int eggChance) {
        this.eggChance = eggChance;
    }

    public boolean isEggCollected() {
        return eggCollected;
    }

    public void setEggCollected() {
        eggCollected = true;
    }

    /** One egg a session: once it is collected the hunt is over. */
    public boolean isEggHuntFinished() {
        return eggCollected;
    }

    @Override
    public void setState(PlayerState state) {
        super.setState(state);

        // A stored multiplier of 0 is raised to 1 so rounds start at 1; loginRewardStatus must
        // already be non-null here.
        if (loginRewardStatus.multiplier == 0) {
            loginRewardStatus.multiplier = 1;
            markAll(PlayerDataKey.loginRewardStatus);
        }
    }

    public void setPurchasing(int marketID, int productID) {
        this.purchasingMarketID = marketID;
        this.purchasingProductID = productID;

        markAllPair(PlayerDataKey.purchasingMarketID, PlayerDataKey.purchasingProductID);
    }

    /**
     * Returns the pending product ID, or 0 when nothing is pending.
     */
    public int refreshTracked() {
        return purchasingProductID;
    }

    public void cancelPurchase() {
        if (purchasingProductID != 0) {
            // first free key at or after the current time
            int cancelID = state.getCount();
            // Example: with state.getCount() at 1000 and keys 1000 and 1001 taken, the
            // cancellation goes to 1002.
            while (cancelledPurchases.containsKey(cancelID)) {
                cancelID++;
            }
            cancelledPurchases.put(cancelID, purchasingProductID);

            markItem(PlayerDataKey.cancelledPurchases, cancelID);

            purchasingMarketID = 0;
            purchasingProductID = 0;
            markAllPair(PlayerDataKey.purchasingMarketID, PlayerDataKey.purchasingProductID);
        }
    }

    public void clearPurchasing() {
        purchasingMarketID = 0;
        purchasingProductID = 0;

        markAllPair(PlayerDataKey.purchasingMarketID, PlayerDataKey.purchasingProductID);
    }

    public int getPurchasedCurrencyCount(int productId) {
        return purchasedCurrencyProducts == null ? 0 : BadgerUtils.unboxOrZero(purchasedCurrencyProducts.get(productId));
    }

    public void addPurchasedCurrency(int productId) {
        if (productId != 0) {
            // The first purchase creates the map and marks it whole; later ones add 1 and mark
            // only that product. Product ID 0 is ignored.
            if (purchasedCurrencyProducts == null) {
                purchasedCurrencyProducts = new HashMap<>();
                purchasedCurrencyProducts.put(productId, 1);
                markAll(PlayerDataKey.purchasedCurrencyProducts);
            } else {
                purchasedCurrencyProducts.put(productId, BadgerUtils.unboxOrZero(purchasedCurrencyProducts.get(productId)) + 1);
                markItem(PlayerDataKey.purchasedCurrencyProducts, productId);
            }
        }
    }

    public boolean hasAcquiredMailGift(int billId) {
        return acquiredMailGiftTable.containsKey(billId);
    }

    /**
     * Returns true only the first time a bill ID is seen; repeats leave the stored time unchanged.
     */
    public boolean acquireMailGift(int billId) {
        if (!hasAcquiredMailGift(billId)) {
            acquiredMailGiftTable.put(billId, state.getCount());
            markItem(PlayerDataKey.acquiredMailGiftTable, billId);
            return true;
        }
        return false;
    }

    // On a new day the last login is reset; after seven logins the next round starts.
    private void advanceLoginDay(int timestamp) {
        int today = BadgerUtils.toDays(timestamp);
        int previoustime = BadgerUtils.toDays(loginRewardStatus.duration);
        // Example: count 7 with multiplier 1 on a later day gives multiplier 2 and count 0; count
        // 5 only clears duration and keeps the streak.
        if (previoustime < today) {
            if (loginRewardStatus.count >= 7) {
                loginRewardStatus.multiplier++;
                loginRewardStatus.count = 0;
            }
            loginRewardStatus.duration = 0;
            markAll(PlayerDataKey.loginRewardStatus);
        }
    }

    /**
     * Counts at most one login per day, since tryLogin is true only while duration is 0 and this
     * sets duration to the timestamp.
     */
    public void recordLogin(int timestamp) {
        if (tryLogin(timestamp)) {
            loginRewardStatus.count++;
            loginRewardStatus.duration = timestamp;
            markAll(PlayerDataKey.loginRewardStatus);
        }
    }

    /**
     * Rolls the day over through advanceLoginDay even when the caller then records no login.
     */
    public boolean tryLogin(int timestamp) {
        advanceLoginDay(timestamp);
        return loginRewardStatus.duration == 0;
    }

    /** The time of the last login that counted toward the login reward (0 before today's). */
    public int getLastLoginDay() {
        return loginRewardStatus.duration;
    }

    public int getLoginStreak() {
        return loginRewardStatus.count;
    }

    /**
     * Created and marked on first access, so callers never get null.
     */
    public DailyBonus getSubscription() {
        if (subscription == null) {
            subscription = new DailyBonus();
            markAll(PlayerDataKey.subscriptionStatus);
        }
        return subscription;
    }

    public void setTimestamp(int timestamp) {
        this.lastTimestamp = timestamp;
    }

    public boolean isRich() {
        // True when the inventory's total resources exceed 1,000,000.
        return state.getInventory().getResources().getTotal() > 1000000;
    }

    public int getTimeSinceTimestamp() {
        return state.getCount() - lastTimestamp;
    }

    public boolean isWithinTwelveHours() {
        // 12 * 3600 = 43200 units of state.getCount() since lastTimestamp.
        return getTimeSinceTimestamp() < (12 * 3600);
    }

    /**
     * Also restarts the getTimeSinceTimestamp window and logs the grant with the same amount.
     */
    public void grantBonus() {
        this.lastTimestamp = state.getCount();
        state.getInventory().addResourceAmount(ResourceType.SILVER, 8114);
        EventLogger.logUserAcquireEasterEggReward(state, 8114);
    }

    public Job getPeriodicReward(int n) {
        return periodicRewards != null && periodicRewards.size() > n ? periodicRewards.get(n) : null;
    }

    /**
     * Counts rewarded jobs from the start up to the first unrewarded one; rewarded, rewarded,
     * unrewarded, rewarded gives 2.
     */
    public int countClaimedRewards() {
        int n = 0;
        if (periodicRewards != null) {
            for (; n < periodicRewards.size() && periodicRewards.get(n).isRewarded(); n++) {
            }
        }
        return n;
    }

    /**
     * items must be non-empty, since the first job's start time is set to id at once.
     */
    public void setPeriodicRewards(int id, ArrayList<Job> items) {
        this.periodicRewardID = id;
        this.periodicRewards = items;
        periodicRewards.get(0).setStartTime(id);
        markAllPair(PlayerDataKey.periodicRewardStatuses, PlayerDataKey.periodicRewardUpdatedTime);
    }

    /**
     * id is a list index; claiming it starts the next job at state.getCount(), and the last job
     * has no next one.
     */
    public void claimPeriodicReward(int id) {
        periodicRewards.get(id).setRewardedTime(state.getCount());
        if (id + 1 < periodicRewards.size()) {
            periodicRewards.get(id + 1).setStartTime(state.getCount());
        }
    }

    public int getPeriodicRewardID() {
        return periodicRewardID;
    }

    public ArrayList<Job> getPeriodicRewards() {
        return periodicRewards;
    }
}
