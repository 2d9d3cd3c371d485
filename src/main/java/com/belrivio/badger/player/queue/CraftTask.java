/*
 * Wraps a CraftingJob as a QueueItem, reading the name, progress, time and completion from the job
 * and sending shortening requests through the session with ShortenType.CRAFT.
 */
package com.belrivio.badger.player.queue;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.common.model.item.Item;
import com.belrivio.badger.common.model.item.ShortenType;
import com.belrivio.badger.common.model.player.CraftingJob;
import com.belrivio.badger.flow.TimeFormatter;

public class CraftTask implements QueueItem {
    private CraftingJob forge;

    public CraftTask(CraftingJob forge) {
        this.forge = forge;
    }

    @Override
    public String getName() {
        return forge.getDisplayName();
    }

    @Override
    public String getDescription() {
        // The description is the job's display name, a space, then the formatted remaining time.
        return String.format("%s %s", forge.getDisplayName(), TimeFormatter.format(getTimeLeft()));
    }

    @Override
    public float getProgress() {
        return forge.getProgress();
    }

    @Override
    public boolean isActive() {
        return forge.isInProgress();
    }

    @Override
    public boolean canSpeedUp(int vipLevel) {
        // Crafting never offers the VIP speed-up, whatever the level.
        return false;
    }

    @Override
    public void openDetails() {
        GameContext.getSession().getCraft().shortenCraft();
    }

    @Override
    public int getTimeLeft() {
        return forge.getRemainingTime();
    }

    @Override
    public void addToQueue(Item item) {
        GameContext.getSession().getPlayerActions().shortenWithItem(item, ShortenType.CRAFT);
    }

    @Override
    public boolean isCollectable() {
        return forge.isComplete();
    }

    @Override
    public String getIconPath() {
        // Every crafting job shows the same fixed icon.
        return "images_ext/icon/mark_equipmentmake_001.png";
    }
}
