/*
 * Ties one item to one player as a timed effect that ends at a fixed value of the player's count;
 * the item object is looked up from the stored id on demand, and every time query reads the
 * player's current count.
 */
package com.belrivio.badger.common.model.item;

import com.belrivio.badger.common.model.TrackingModel;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.common.serialization.Flags;
import com.belrivio.badger.common.serialization.SerializedName;

public class ActiveItem extends TrackingModel {

    @Flags
    private PlayerState player;
    @Flags
    private Item item;
    @SerializedName("item")
    private int itemId;
    @SerializedName("end")
    private int endTime;

    /**
     * Leaves player and item null, so setPlayer must be called before isActive, getRemainingTime
     * or getProgress, which all dereference player.
     */
    public ActiveItem() {

    }

    public ActiveItem(PlayerState player, Item item) {
        this.player = player;
        this.item = item;
        this.itemId = item.getId();
        // The end is fixed at creation: a count of 100 and a duration of 30 give an end of 130, so
        // the item stays active through count 129.
        this.endTime =  player.getCount() + item.getDuration();
    }

    public void setPlayer(PlayerState player) {
        this.player = player;
    }

    public Item getItem() {
        // With only itemId set, the item is fetched once by id and cached for later calls.
        if (item == null) {
            item = Item.getItem(itemId);
        }
        return item;
    }

    public int getEffectValue() {
        return getItem().getEffectValue();
    }

    public boolean isActive() {
        return player.getCount() < endTime;
    }

    public int getEndTime() {
        return endTime;
    }

    public int getRemainingTime() {
        // Clamped so an expired item reports 0 rather than a negative value.
        return Math.max(endTime - player.getCount(), 0);
    }

    public float getProgress() {
        // Fraction of the duration still left, going from 1 down to 0: 15 remaining of a 30
        // duration gives 0.5.
        return (float) getRemainingTime() / (float) getItem().getDuration();
    }

}
