/*
 * Refreshes the daily reset countdown label on an interval of 1, formatting the seconds left from
 * the profile's server time as hh:mm:ss.
 */
package com.belrivio.badger.quest.ui;

import com.belrivio.badger.ui.actions.IntervalAction;
import com.belrivio.badger.flow.TimeFormatter;
import com.belrivio.badger.ui.widgets.TextLabel;

class CountdownAction extends IntervalAction {
    final DailyQuestController controller;
    private TextLabel timeLabel;

    public CountdownAction(DailyQuestController controller, TextLabel timeLabel) {
        super(1f, false);
        this.controller = controller;
        this.timeLabel = timeLabel;
    }

    @Override
    public boolean onInterval() {

        // seconds left until the daily reset
        int timeToClean = (86400 - controller.profile.getServerTime() % 86400);

        timeLabel.setKeyWithArg("ui", "quest.daily.time", TimeFormatter.format(timeToClean, "hh:mm:ss"));
        return false;
    }

}
