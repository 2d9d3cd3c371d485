/*
 * Tracks a thirty-day daily-bonus subscription: subscribe stamps the purchase time and resets the
 * claim count, and acquire records at most one claim per day while the subscription is active.
 * Both compare whole days from BadgerUtils.toDays rather than raw times, and each change reports
 * its changed keys through markAllFields.
 */
package com.belrivio.badger.common.model.player;

import com.belrivio.badger.common.ErrorCode;
import com.belrivio.badger.common.model.PlayerDataKey;
import com.belrivio.badger.common.model.TrackingModel;
import com.belrivio.badger.common.serialization.BadgerUtils;
import com.belrivio.badger.common.serialization.SerializedName;

public class DailyBonus extends TrackingModel {

    @SerializedName(value = "p")
    private int productId;
    @SerializedName(value = "t")
    private int purchasedTime;
    @SerializedName(value = "c")
    private int acquiredCount;
    @SerializedName(value = "a")
    private int lastAcquiredTime;

    /**
     * Active on the purchase day and the 29 days after it: bought on day 100, times on days 100 to
     * 129 pass and day 130 fails.
     */
    public boolean isActiveAt(int time) {
        return BadgerUtils.toDays(time) < BadgerUtils.toDays(purchasedTime) + 30;
    }

    public void subscribe(int productId, int time) {
        // A new purchase is refused while the previous thirty days still run, so subscriptions
        // cannot overlap or be extended early.
        if (isActiveAt(time)) {
            throw ErrorCode.TRANSACTION_ALREADY_SUBSCRIBED.toException();
        }

        acquiredCount = 0;
        this.purchasedTime = time;
        this.productId = productId;
        markAllFields(PlayerDataKey.purchasedTime,PlayerDataKey.acquiredCount,PlayerDataKey.productID);
    }

    /**
     * Mirrors the two checks acquire makes, so a caller can test first instead of catching its
     * error.
     */
    public boolean isAcquirableAt(int time) {
        return isActiveAt(time)
                && BadgerUtils.toDays(lastAcquiredTime) < BadgerUtils.toDays(time);
    }

    public void acquire(int time) {
        if (!isActiveAt(time)) {
            throw ErrorCode.TRANSACTION_NOT_SUBSCRIBED.toException();
        }
        int day = BadgerUtils.toDays(time);
        int lastDay = BadgerUtils.toDays(lastAcquiredTime);
        // Comparing days rather than times allows one claim per calendar day whatever the hour; a
        // time on the same day as the last claim, or earlier, fails.
        if (day <= lastDay) {
            throw ErrorCode.TRANSACTION_ALREADY_ACQUIRED_DAILY_BONUS.toException();
        }

        acquiredCount++;
        lastAcquiredTime = time;

        markAllFields(PlayerDataKey.acquiredCount,PlayerDataKey.lastAcquiredTime);
    }

    public int getPurchasedTime() {
        return purchasedTime;
    }
}
