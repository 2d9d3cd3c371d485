/*
 * Refreshes the brew gauge of a BrewDetailScreen, constructed with an interval of 1f. On each
 * tick, while a beer is brewing, it shows the progress, the beer name and the remaining time
 * formatted as hh:mm:ss. It pops the screen once the brew's end time is not after the server time.
 */
package com.belrivio.badger.brew.ui;

import com.belrivio.badger.ui.actions.IntervalAction;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.common.model.item.Item;
import com.belrivio.badger.flow.TimeFormatter;

class BrewProgressAction extends IntervalAction {
    final BrewDetailScreen screen;

    public BrewProgressAction(BrewDetailScreen screen) {
        super(1f);
        this.screen = screen;
    }

    @Override
    public boolean onInterval() {
        // If no beer is brewing, the tick does nothing.
        if (screen.player.getBrewing().getBeerId() != 0) {
            screen.brewGauge.setProgress(screen.player.getBrewing().getProgress());
            screen.brewGauge.setLabelText(Localizer.translate("ui", "brew.active",
                    Item.getItem(screen.player.getBrewing().getBeerId()).getName(),
                    TimeFormatter.format(screen.player.getBrewing().getRemainingTime(), "hh:mm:ss")));
            // An end time equal to the server time already counts as finished.
            if (screen.player.getBrewing().getEndTime() <= screen.player.getServerTime()) {
                screen.getTransitionHandler().pop();
            }
        }
        return false;
    }
}
