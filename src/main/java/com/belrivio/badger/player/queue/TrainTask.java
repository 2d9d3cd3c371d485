/*
 * Adapts a TroopTraining to QueueItem. The name and icon come from the troop being trained, and
 * the timing and state come from the training object. Shortening opens the session's training
 * screen or passes an item to the player-action service with ShortenType.TRAIN.
 */
package com.belrivio.badger.player.queue;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.common.model.item.Item;
import com.belrivio.badger.common.model.item.ShortenType;
import com.belrivio.badger.common.model.player.TroopTraining;
import com.belrivio.badger.flow.TimeFormatter;

public class TrainTask implements QueueItem {
    private TroopTraining barracks;

    public TrainTask(TroopTraining barracks) {
        this.barracks = barracks;
    }

    @Override
    public String getName() {
        return barracks.getTroop().getName();
    }

    @Override
    public String getDescription() {
        // The ui text train.ing gets the troop name, the number in training and the formatted
        // remaining time, in that order.
        return Localizer.translate("ui", "train.ing", barracks.getTroop().getName(), barracks.getTrainingCount(), TimeFormatter.format(getTimeLeft()));
    }

    @Override
    public int getTimeLeft() {
        return barracks.getRemainingTime();
    }

    @Override
    public float getProgress() {
        return barracks.getProgress();
    }

    @Override
    public boolean isActive() {
        return barracks.isInProgress();
    }

    @Override
    public boolean canSpeedUp(int vipLevel) {
        return false;
    }

    @Override
    public void openDetails() {
        GameContext.getSession().getTraining().shortenTraining();
    }

    @Override
    public void addToQueue(Item item) {
        GameContext.getSession().getPlayerActions().shortenWithItem(item, ShortenType.TRAIN);
    }

    @Override
    public boolean isCollectable() {
        return barracks.isFinished();
    }

    @Override
    public String getIconPath() {
        // The icon comes from the troop type's mark image, so different troop types can show
        // different marks.
        return barracks.getTroop().getType().getMarkImage();
    }
}
