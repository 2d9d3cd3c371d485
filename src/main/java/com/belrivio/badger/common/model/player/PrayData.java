package com.belrivio.badger.common.model.player;

import com.belrivio.badger.common.ErrorCode;
import com.belrivio.badger.common.model.PlayerDataKey;
import com.belrivio.badger.common.model.event.EventLogger;
import com.belrivio.badger.common.model.s.Wish;
import com.belrivio.badger.common.serialization.BadgerUtils;
import com.belrivio.badger.common.serialization.ListItem;
import com.belrivio.badger.common.serialization.SerializedName;

import java.util.ArrayList;

/**
 * Model for praying: wishes and pray energy.
 */
public class PrayData extends CityModel {

    // Current wish under progress.
    @SerializedName("w") private int currentWishId;

    // Wish list for user.
    @SerializedName("aw") @ListItem(Integer.class) private ArrayList<Integer> wishIds;

    // Start time of the wish.
    @SerializedName("st") private int startTime;

    // End time of the wish.
    @SerializedName("et") private int endTime;

    // Energy for pray.
    @SerializedName("e") private int energy;

    // Next refresh time stamp.
    @SerializedName("rt") private int resetTime;

    /**
     * Only defers to the base class; no extra setup is done when state is attached.
     */
    @Override
    public void setState(PlayerState state) {
        super.setState(state);
    }

    public int getCurrentWishId() {
        return currentWishId;
    }

    // Update current wish state to non-empty.
    public void startWish(Wish wish) {
        consumeEnergy(wish.getEnergy());
        currentWishId = wish.getId();

        startTime = state.getCount();
        endTime = state.getCount() + wish.getDuration();

        // Log event.
        EventLogger.logPrayStart(state, getCurrentWishId(), wish.getEnergy(), state.getPrayer().getEnergy());

        // startTime and endTime are recorded as the current time and the current time plus the
        // wish duration.
        markAllFields(PlayerDataKey.currentWishID, PlayerDataKey.startTime, PlayerDataKey.endTime);
    }

    // Is there wish currently in progress?
    public boolean hasWish() {
        return currentWishId != 0;
    }

    // Is Wish duration count finished?
    public boolean isWishActive() {
        return currentWishId != 0 && endTime <= state.getCount();
    }

    public boolean isWishReady(int wishId) {
        return currentWishId == wishId && endTime <= state.getCount();
    }

    public int getEndTime() {
        return endTime;
    }

    // Clear wish state from prayer instance.
    public void clearWish(int wishId) {
        if (isWishReady(wishId)) {
            currentWishId = 0;
            wishIds.remove((Integer) wishId);
            markAllFields(PlayerDataKey.currentWishID, PlayerDataKey.availableWishes);
        }
    }

    public ArrayList<Integer> getWishIds() {
        return wishIds;
    }

    /**
     * Duplicate ids are rejected with an error rather than ignored.
     */
    public void addWishId(int wishId) {
        if (wishIds.contains(wishId)) {
            throw ErrorCode.PRAY_ALREADY_EXISTS_WISH_ID.toException();
        }

        wishIds.add(wishId);
        markAll(PlayerDataKey.availableWishes);
    }

    public int getRemainingTime() {
        // Never negative; returns 0 once the end time has passed.
        return Math.max(getEndTime() - state.getCount(), 0);
    }

    public float getProgress() {
        // Elapsed share of the wish, clamped to [0, 1]. Example: start 100, end 200, now 150 gives
        // 0.5.
        float doneRatio = (float)(state.getCount() - startTime) / (endTime - startTime);
        return BadgerUtils.clamp(doneRatio, 0, 1);
    }

    public boolean hasWishSet() {
        return currentWishId != 0;
    }

    // Get current energy.
    public int getEnergy() {
        refreshEnergy();
        return energy;
    }

    // Add energy to current user's energy.
    public void addEnergy(int deltaEnergy) {
        refreshEnergy();

        // Throws only if energy is already at 100 before adding. Otherwise any excess is cut off:
        // 90 + 30 stores 100.
        if (energy >= 100) {
            throw ErrorCode.PRAY_ENERGY_EXCEED.toException();
        }

        energy = BadgerUtils.clampInt(energy + deltaEnergy, 0, 100);
        markAll(PlayerDataKey.energy);
    }

    /** Adds the points the server gives for a finished wish; any excess is cut off at 100. */
    public void addPoints(int points) {
        refreshEnergy();
        energy = BadgerUtils.clampInt(energy + points, 0, 100);
        markAll(PlayerDataKey.energy);
    }

    public void consumeEnergy(int deltaEnergy) {
        refreshEnergy();
        energy = BadgerUtils.clampInt(energy - deltaEnergy, 0, 100);
        markAll(PlayerDataKey.energy);
    }

    public int getNextResetTime() {
        refreshEnergy();
        return resetTime;
    }

    private void refreshEnergy() {
        // Refill energy and align the next reset time to the refresh period.
        if (resetTime >= state.getCount()) {
            return;
        }

        energy = 100;
        resetTime = state.getCount() + 21600 -
                (state.getCount() - resetTime) % 21600;
        markAll(PlayerDataKey.energy);
        markAll(PlayerDataKey.nextResetTime);
    }
}
