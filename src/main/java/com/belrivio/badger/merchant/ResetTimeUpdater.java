/*
 * Updates the merchant screen's next-reset label on each interval with the time left until
 * merchantData.refreshTime, formatted as hh:mm:ss.
 */
package com.belrivio.badger.merchant;

import com.belrivio.badger.ui.actions.IntervalAction;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.flow.TimeFormatter;
import com.belrivio.badger.ui.widgets.TextLabel;

class ResetTimeUpdater extends IntervalAction {
    final MerchantScreen screen;

    ResetTimeUpdater(MerchantScreen screen, float duration) {
        super(duration);
        this.screen = screen;
    }

    @Override
    public boolean onInterval() {
        // The label is looked up on every tick instead of being kept. refreshTime is read from the
        // current merchantData, so new data from a reset is picked up on the next tick.
        TextLabel nextReset = screen.getView().findWidget("nextResetTime");
        nextReset.setText(Localizer.translate("ui", "merchant.reset.time",
                TimeFormatter.format(screen.merchantData.refreshTime - screen.player.getServerTime(), "hh:mm:ss")));
        return false;
    }
}
