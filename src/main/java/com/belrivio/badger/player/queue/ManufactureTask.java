/*
 * Presents a ManufactureProgress as a QueueItem. Its name and icon come from the trap being
 * produced, and its timing and state come from the progress object. Shortening goes through the
 * session's manufacture screen or through the player-action service with ShortenType.MANUFACTURE.
 */
package com.belrivio.badger.player.queue;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.common.model.item.Item;
import com.belrivio.badger.common.model.item.ShortenType;
import com.belrivio.badger.common.model.player.ManufactureProgress;
import com.belrivio.badger.flow.TimeFormatter;

public class ManufactureTask implements QueueItem {
    private ManufactureProgress trapperYard;

    public ManufactureTask(ManufactureProgress trapperYard) {
        this.trapperYard = trapperYard;
    }

    @Override
    public String getName() {
        return trapperYard.getTrap().getName();
    }

    @Override
    public String getDescription() {
        // The ui text manufacture.ing gets three arguments in this order: the trap name, the unit
        // count and the formatted remaining time.
        return Localizer.translate("ui", "manufacture.ing", trapperYard.getTrap().getName(), trapperYard.getCount(), TimeFormatter.format(getTimeLeft()));
    }

    @Override
    public int getTimeLeft() {
        return trapperYard.getRemainingTime();
    }

    @Override
    public float getProgress() {
        return trapperYard.getProgress();
    }

    @Override
    public boolean isActive() {
        return trapperYard.isInProgress();
    }

    @Override
    public boolean canSpeedUp(int vipLevel) {
        // Manufacturing never offers the VIP speed-up.
        return false;
    }

    @Override
    public void openDetails() {
        GameContext.getSession().getManufacture().shortenManufacture();
    }

    @Override
    public void addToQueue(Item item) {
        GameContext.getSession().getPlayerActions().shortenWithItem(item, ShortenType.MANUFACTURE);
    }

    @Override
    public boolean isCollectable() {
        return trapperYard.isFinished();
    }

    @Override
    public String getIconPath() {
        // The icon path is built from the trap's image key, so a key of trap gives
        // images_ext/icon/mark_trap_001.png.
        return String.format("images_ext/icon/mark_%s_001.png", trapperYard.getTrap().getImageKey());
    }
}
