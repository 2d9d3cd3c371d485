/*
 * Runs on a one-second interval against a watchtower detail controller. On each tick it sets the
 * gauge to the share of the march time still remaining and labels it with the countdown in
 * hh:mm:ss. It reads the controller's session, watchtower and gauge fields, so all three must be
 * set before the first tick.
 */
package com.belrivio.badger.watchtower;

import com.belrivio.badger.ui.actions.IntervalAction;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.flow.TimeFormatter;

class LegionGaugeAction extends IntervalAction {
    private final WatchtowerDetailController controller;

    public LegionGaugeAction(WatchtowerDetailController controller) {
        super(1f);
        this.controller = controller;
    }

    @Override
    public boolean onInterval() {
        updateGauge();
        return false;
    }

    private void updateGauge() {
        int time = controller.session.getServerTime();
        // progressAt returns the elapsed fraction, so subtracting it from 1 gives the remaining
        // fraction: with start 100, end 200 and time 150, the gauge shows 0.5.
        controller.gauge.setProgress(1f - progressAt(time));
        if (controller.watchtower.getEndTime() > time) {

            controller.gauge.setLabelText(Localizer.translate("ui", "legion.info.time", new Object[]{TimeFormatter.format(controller.watchtower.getEndTime() - time, "hh:mm:ss")}));
        } else {
            // Once the end time has been reached, the label shows zero instead of a negative span.
            controller.gauge.setLabelText(Localizer.translate("ui", "legion.info.time", new Object[]{TimeFormatter.format(0, "hh:mm:ss")}));
        }
    }

    public float progressAt(int time) {
        float progress = 0f;
        // An end time of Integer.MAX_VALUE leaves progress at 0, so the gauge stays full.
        if (controller.watchtower.getEndTime() != Integer.MAX_VALUE) {
            float duration = controller.watchtower.getEndTime() - controller.watchtower.getStartTime();
            // A march of zero length counts as complete, which avoids dividing by zero.
            if (duration == 0f) {
                progress = 1f;
            } else {
                progress = (float) (time - controller.watchtower.getStartTime()) / duration;
                // Times before the start or after the end are clamped into the 0 to 1 range.
                if (progress < 0f) {
                    progress = 0f;
                } else if (progress > 1f) {
                    progress = 1f;
                }
            }
        }
        return progress;
    }
}
