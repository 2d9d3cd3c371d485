/*
 * Refreshes the mercenary screen's arrival label on each interval of 1 and watches the hiring
 * reset time. While all tickets are held, it shows a fixed duration. Otherwise it shows a
 * countdown to the reset time, and it rebuilds the screen whenever that reset time differs from
 * the one the screen last recorded.
 */
package com.belrivio.badger.mercenary;

import com.belrivio.badger.ui.actions.IntervalAction;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.flow.TimeFormatter;

class HiringTimerAction extends IntervalAction {
    final MercenaryScreen screen;

    public HiringTimerAction(MercenaryScreen screen) {
        super(1f);
        this.screen = screen;
    }

    @Override
    public boolean onInterval() {
        if (screen.player.getMercenaries().hasAllTickets()) {
            int hiringDuration = 28800;
            String formatedTime = TimeFormatter.format(hiringDuration, "hh:mm:ss");
            screen.arrivalLabel.setText(Localizer.translate("ui", "mercenary.hiring.time", formatedTime));
        } else {
            int endTime = screen.player.getMercenaries().getResetTime();
            // A changed reset time is recorded on the screen and the screen is rebuilt. The label
            // is then updated on the next tick instead of this one.
            if (screen.hireEndTime != endTime) {
                screen.hireEndTime = endTime;
                screen.rebuild();
            } else {
                // For example, an endTime of 5000 and a server time of 4000 leave 1000, formatted
                // as hh:mm:ss.
                int timeLeft = endTime - screen.player.getServerTime();
                String formatedTime = TimeFormatter.format(timeLeft, "hh:mm:ss");
                screen.arrivalLabel.setText(Localizer.translate("ui", "mercenary.hiring.time", formatedTime));
            }
        }
        return false;
    }
}
