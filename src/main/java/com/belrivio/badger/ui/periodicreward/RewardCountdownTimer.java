/*
 * Interval action that counts down to a reward's end time on a text label. On each tick it writes
 * the remaining server-time difference as hh:mm:ss, and once the time has run out it asks the
 * owning view to rebuild.
 */
package com.belrivio.badger.ui.periodicreward;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.belrivio.badger.GameContext;
import com.belrivio.badger.ui.actions.IntervalAction;
import com.belrivio.badger.flow.TimeFormatter;
import com.belrivio.badger.ui.widgets.TextLabel;

class RewardCountdownTimer extends IntervalAction {
    private TextLabel timeLabel;
    final PeriodicRewardView vc;

    private int endTime;

    public RewardCountdownTimer(PeriodicRewardView vc,
                         int endTime) {
        super(1f, false);

        this.vc = vc;
        this.endTime = endTime;
    }

    @Override
    public void setActor(Actor target) {
        super.setActor(target);

        timeLabel = (TextLabel) target;

        // setActor can receive null when the action is detached. The first tick runs only when a
        // label is present, so the time shows at once instead of after the first interval.
        if (timeLabel != null) {
            onInterval();
        }
    }

    @Override
    public boolean onInterval() {
        int period = endTime - GameContext.getSession().getPlayer().getServerTime();

        // For example, an end time of 1000 at server time 940 leaves 60 and writes one minute. At
        // zero or below, the view is rebuilt and the action reports that it is finished.
        if(period <= 0) {
            vc.rebuild();
        }

        timeLabel.setText(TimeFormatter.format(period, "hh:mm:ss"));
        return period <= 0;
    }
}
