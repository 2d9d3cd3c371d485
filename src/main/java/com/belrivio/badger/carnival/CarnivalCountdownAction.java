/*
 * Keeps a text label counting down to the next boundary of a carnival event. It picks the target
 * time and the message key once, at construction, from the player's server time. Each interval
 * then recomputes the seconds left and rewrites the label.
 */
package com.belrivio.badger.carnival;

import com.belrivio.badger.ui.actions.IntervalAction;
import com.belrivio.badger.flow.TimeFormatter;
import com.belrivio.badger.ui.widgets.TextLabel;
import com.belrivio.badger.common.model.carnival.CarnivalEvent;
import com.belrivio.badger.common.model.player.PlayerState;

public class CarnivalCountdownAction extends IntervalAction {
    private PlayerState clock;
    private TextLabel label;
    private int endTime;
    private String messageKey;

    public CarnivalCountdownAction(PlayerState clock, CarnivalEvent carnivalEvent, TextLabel label) {
        super(.5f, false);
        this.clock = clock;
        this.label = label;

        // The phase is fixed here: before the start it counts to the start, during the event it
        // counts to the end, and afterwards it counts to the hide time.
        if (clock.getServerTime() < carnivalEvent.getStartTime()) {
            endTime = carnivalEvent.getStartTime();
            messageKey = "carnival.planned.time";
        } else if (clock.getServerTime() < carnivalEvent.getEndTime()) {
            endTime = carnivalEvent.getEndTime();
            messageKey = "carnival.inProgress.time";
        } else {
            endTime = carnivalEvent.getHideTime();
            messageKey = "carnival.inRewarding.time";
        }

        // Filling the label now gives it text before the first interval fires.
        onInterval();
    }

    @Override
    public boolean onInterval() {
        // Clamped at zero, so an overdue target shows 00:00:00; returns true once no time remains.
        // Example: end 1000 at server time 400 shows 00:10:00.
        int diff = Math.max(0, endTime - clock.getServerTime());
        label.setKeyWithArg("ui", messageKey,
                TimeFormatter.format(diff, "hh:mm:ss"));
        return diff == 0;
    }
}
