/*
 * Shows the tavern's brewing as a QueueItem with progress, time left and a fixed icon. It has no
 * details view and takes no shortening action.
 */
package com.belrivio.badger.player.queue;

import com.belrivio.badger.common.model.item.Item;
import com.belrivio.badger.common.model.player.Brewing;

public class TavernTask implements QueueItem {
    Brewing tavern;

    public TavernTask(Brewing tavern) {
        this.tavern = tavern;
    }

    @Override
    public float getProgress() {
        return tavern.getProgress();
    }

    @Override
    public boolean isActive() {
        return tavern.isInProgress();
    }

    @Override
    public boolean canSpeedUp(int vipLevel) {
        // Brewing never offers the VIP speed-up.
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
        return tavern.isFinished();
    }

    @Override
    public String getIconPath() {
        return "images_ext/icon/mark_beer_001.png";
    }

    @Override
    public String getName() {
        // No name is given, so any caller that displays it must handle null; the description is
        // the fixed text beer.
        return null;
    }

    @Override
    public String getDescription() {
        return "beer";
    }

    @Override
    public int getTimeLeft() {
        return tavern.getRemainingTime();
    }
}
