/*
 * Runs a single brew slot for a player's city. start records the beer id, the start time from the
 * state's clock and a VIP-shortened duration, and collect later turns a finished brew into one
 * inventory item. A nonzero beerId is the only thing that marks a brew as running, so reset and
 * finish stop a brew by clearing just that field.
 */
package com.belrivio.badger.common.model.player;

import com.belrivio.badger.common.model.CityBuildingType;
import com.belrivio.badger.common.ErrorCode;
import com.belrivio.badger.common.model.BrewData;
import com.belrivio.badger.common.model.BuildingType;
import com.belrivio.badger.common.model.PlayerDataKey;
import com.belrivio.badger.common.model.ProgressState;
import com.belrivio.badger.common.model.item.Item;
import com.belrivio.badger.common.model.item.ItemEffect;
import com.belrivio.badger.common.model.event.EventLogger;
import com.belrivio.badger.common.model.bonus.AdvantageType;
import com.belrivio.badger.common.model.bonus.VipAdvantage;
import com.belrivio.badger.common.serialization.BadgerUtils;
import com.belrivio.badger.common.serialization.SerializedName;

public class Brewing extends CityModel implements ProgressState {

    @SerializedName("br")
    private int beerId;

    // starting time in Unix epoch time.
    @SerializedName("s")
    private int startTime;

    // brewing time in seconds
    @SerializedName("d")
    private int duration;

    /**
     * Only beerId is cleared and marked; startTime and duration keep their old values, which is
     * harmless because isInProgress and collect check beerId first.
     */
    public void reset() {
        beerId = 0;
        markAllFields(PlayerDataKey.beerItemID);
    }

    public void start(int beerId) {
        this.beerId = beerId;
        this.startTime = state.getCount();
        // the VIP brew speed advantage shortens the brew time by a percentage
        this.duration = BadgerUtils.scaleCeil(BrewData.getBrewTime(beerId),
                100 - VipAdvantage.getValue(state.getGame().getVipLevel(), AdvantageType.INCREASE_BREW_SPEED), 100);
        markAllFields(PlayerDataKey.beerItemID, PlayerDataKey.startTime, PlayerDataKey.duration);
        EventLogger.logBrewStart(state);
    }

    /**
     * Logs a cancel and stops the brew without adding any item.
     */
    public void finish() {
        EventLogger.logBrewCancel(state);
        reset();
    }

    public boolean isFinished() {
        return isInProgress() && getEndTime() <= state.getCount();
    }

    /**
     * Does nothing while idle or still brewing; only a finished brew adds exactly one item of
     * beerId and then frees the slot.
     */
    public void collect() {
        if (!isInProgress()) return;
        if (isFinished()) {
            state.getInventory().addItem(beerId, 1);
            reset();
        }
    }

    @Override
    public boolean isInProgress() {
        return beerId != 0;
    }

    /**
     * A beer is accepted only if the item exists, has the SHORTEN_ANY effect, and its id is no
     * greater than the tavern building level.
     */
    public void validateBeer(int indexedItemId) {
        if (Item.getItem(indexedItemId) == null) {
            throw ErrorCode.BREW_INVALID.toException();
        }
        if (Item.getItem(indexedItemId).getEffect() != ItemEffect.SHORTEN_ANY) {
            throw ErrorCode.BREW_INVALID.toException();
        }
        if (indexedItemId > state.getCity().getBuildingLevel(CityBuildingType.TAVERN)) {
            throw ErrorCode.BREW_NOT_ENOUGH_TAVERN_LEVEL.toException();
        }
    }

    @Override
    public int getEndTime() {
        return startTime + duration;
    }

    public float getProgress() {
        // Example: startTime 1000, duration 200 and clock 1100 give 0.5; a zero duration counts as
        // fully done (1.0).
        return (this.duration != 0) ? BadgerUtils.clamp((float)(state.getCount() - this.startTime) / (float)this.duration, 0, 1) : 1.0f;
    }

    public int getBeerId() {
        return beerId;
    }

    public int getRemainingTime() {
        return Math.max(getEndTime() - state.getCount(), 0);
    }
}
