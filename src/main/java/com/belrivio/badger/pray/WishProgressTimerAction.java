/*
 * Updates a running wish's progress bar on each tick. It computes the time left from the stored
 * end time and the player's server time, and rebuilds the prayer view once that time has passed.
 */
package com.belrivio.badger.pray;

import com.belrivio.badger.ui.actions.IntervalAction;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.flow.TimeFormatter;
import com.belrivio.badger.ui.widgets.ProgressBar;

/**
 * Timer action for updating wish progress
 */
class WishProgressTimerAction extends IntervalAction {

    final WishListAdapter view;
    private ProgressBar gauge;
    /**
     * Holds the absolute end time given by the caller; the time left is this minus the server
     * time.
     */
    private int remainingSeconds;
    private int totalSeconds;
    public WishProgressTimerAction(WishListAdapter view, int remainingTime, int duration,
                                   ProgressBar gauge) {
        super(0.1f);
        this.view = view;
        this.remainingSeconds = remainingTime;
        this.totalSeconds = duration;
        this.gauge = gauge;
    }

    @Override
    public boolean onInterval() {
        // Does nothing on a tick when no gauge was given.
        if(gauge != null) {
            // A rebuild happens only once the time left is below zero, so at exactly zero the bar
            // shows full with a zero time.
            if (remainingSeconds - view.view.playerData.getServerTime() < 0) {
                // reload wishes and recreate list
                view.view.rebuild();
            } else {
                String time = TimeFormatter.format(remainingSeconds -
                        view.view.playerData.getServerTime(),
                        "hh:mm:ss");
                // Fill is the elapsed share: with a duration of 600 and 150 left, 1 - 150/600
                // gives 0.75. A zero duration makes the float division give Infinity or NaN rather
                // than throw.
                gauge.setProgress(1f - (float) (remainingSeconds -
                        view.view.playerData.getServerTime()) / totalSeconds);
                gauge.setLabelText(Localizer.translate("ui", "temple.pray.progress.time", time));
            }
        }
        return false;
    }
}
