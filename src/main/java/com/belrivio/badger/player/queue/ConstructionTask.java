/*
 * Adapts a BuildingConstruction to QueueItem so a construction can be shown and handled like the
 * other building queues. Progress, time and completion are read straight from the wrapped
 * construction, while openDetails and addToQueue hand off to the session's construction and
 * player-action services.
 */
package com.belrivio.badger.player.queue;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.common.model.item.Item;
import com.belrivio.badger.common.model.item.ShortenType;
import com.belrivio.badger.common.model.player.BuildingConstruction;
import com.belrivio.badger.common.model.bonus.AdvantageType;
import com.belrivio.badger.common.model.bonus.VipAdvantage;
import com.belrivio.badger.flow.TimeFormatter;

public class ConstructionTask implements QueueItem {
    private BuildingConstruction building;

    public ConstructionTask(BuildingConstruction building) {
        this.building = building;
    }

    @Override
    public float getProgress() {
        return building.getProgress();
    }

    @Override
    public boolean isActive() {
        return building.isInProgress();
    }

    @Override
    public boolean canSpeedUp(int vipLevel) {
        // Speed-up is offered only while the construction is active and its remaining time is at
        // most the VIP COMPLETE_CONSTRUCTION value plus 300 (5 * 60). With a VIP value of 600, a
        // remaining time of 900 qualifies and 901 does not.
        return isActive() && building.getRemainingTime() <= VipAdvantage.getValue(vipLevel,
                AdvantageType.COMPLETE_CONSTRUCTION) + 5 * 60;
    }

    @Override
    public void openDetails() {
        GameContext.getSession().getConstruction().shortenConstruction();
    }

    @Override
    public void addToQueue(Item item) {
        GameContext.getSession().getPlayerActions().shortenWithItem(item, ShortenType.CONSTRUCTION);
    }

    @Override
    public boolean isCollectable() {
        return building.isComplete();
    }

    @Override
    public String getIconPath() {
        // A field at level 1 gets the build mark, and any other level gets the upgrade mark.
        return building.getField().getLevel() == 1 ? "images_ext/icon/mark_build_001.png" : "images_ext/icon/mark_upgrade_001.png";
    }

    @Override
    public String getName() {
        return building.getField().getName();
    }

    @Override
    public String getDescription() {
        String title = building.getField().getName();
        // For an instant construction, the construction.destruct text wraps the title before the
        // time is appended.
        if (building.isInstant()) {
            title = Localizer.translate("ui", "construction.destruct", title);
        }
        return String.format("%s %s", title, TimeFormatter.format(getTimeLeft()));
    }

    @Override
    public int getTimeLeft() {
        return building.getRemainingTime();
    }
}
