/*
 * On each interval (constructed with 1f), updates the region dialog's gauge with the time left on
 * the village upgrade.
 */
package com.belrivio.badger.tiledialog;

import com.belrivio.badger.ui.actions.IntervalAction;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.flow.TimeFormatter;

class UpgradeCountdownAction extends IntervalAction {

    final RegionTileDialog dialog;

    public UpgradeCountdownAction(RegionTileDialog dialog) {
        super(1f);
        this.dialog = dialog;
    }

    @Override
    public boolean onInterval() {
        int endTime = dialog.tile.getVillageState().getUpgradeDuration();
        int currentTime = dialog.player.getCount();

        // Remaining time is the end time minus the current count. For example, end 1000, now 940
        // and next time 120 give a label for 60 and progress 0.5, so the bar empties as the
        // deadline nears.
        if (endTime - currentTime >= 0) {
            dialog.gauge.setLabelText(Localizer.translate("ui", "village.dialog.upgrade",
                    new Object[] {TimeFormatter.format(endTime - currentTime, "hh:mm:ss")}));
            dialog.gauge.setProgress((float)(endTime - currentTime) / dialog.tile.getRecord().getVillage().getNextTime());
        } else {
            // Once the time has run out, the bar is set to empty and the label reads active or
            // inactive depending on whether a conqueror id is set.
            dialog.gauge.setProgress(0);
            if(dialog.conquerorId == 0) {
                dialog.gauge.setLabelText(Localizer.translate("ui", "village.dialog.inactive", new Object[0]));
            } else {
                dialog.gauge.setLabelText(Localizer.translate("ui", "village.dialog.active", new Object[0]));
            }
        }

        return false;
    }
}
