/*
 * Shows the temple's prayer state as a QueueItem with progress, time left and a fixed icon. It has
 * no details view and takes no shortening items.
 */
package com.belrivio.badger.player.queue;

import com.belrivio.badger.common.model.item.Item;
import com.belrivio.badger.common.model.player.PrayData;

public class PrayTask implements QueueItem {
    PrayData temple;

    public PrayTask(PrayData temple) {
        this.temple = temple;
    }

    @Override
    public float getProgress() {
        return temple.getProgress();
    }

    @Override
    public boolean isActive() {
        // Active follows hasWish, while collectable follows the separate isWishActive check below.
        return temple.hasWish();
    }

    @Override
    public boolean canSpeedUp(int vipLevel) {
        return false;
    }

    @Override
    public void openDetails() {
    }

    @Override
    public void addToQueue(Item item) {

    }

    @Override
    public boolean isCollectable() {
        return temple.isWishActive();
    }

    @Override
    public String getIconPath() {
        return "images_ext/icon/mark_wish002.png";
    }

    @Override
    public String getName() {
        // No name is given, so any caller that displays getName must handle null.
        return null;
    }

    @Override
    public String getDescription() {
        return "pray";
    }

    @Override
    public int getTimeLeft() {
        return temple.getRemainingTime();
    }
}
