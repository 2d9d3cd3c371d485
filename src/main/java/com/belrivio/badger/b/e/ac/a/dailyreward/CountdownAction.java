/*
 * Counts down to a server-time target and shows the time left in a TextLabel as hh:mm:ss. Once the
 * target is reached, it asks the owning PeriodicRewardPanel to rebuild so the panel can re-check
 * expired offers and rewards.
 */
package com.belrivio.badger.b.e.ac.a.dailyreward;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.belrivio.badger.GameContext;
import com.belrivio.badger.ui.actions.IntervalAction;
import com.belrivio.badger.flow.TimeFormatter;
import com.belrivio.badger.ui.widgets.TextLabel;

class CountdownAction extends IntervalAction {

    final PeriodicRewardPanel owner;

    private TextLabel label;
    private int targetTime;

    public CountdownAction(PeriodicRewardPanel owner, int targetTime) {
        super(1, false);
        this.owner = owner;
        this.targetTime = targetTime;
    }

    @Override public void setActor(Actor actor) {
        super.setActor(actor);
        // The attached actor must be a TextLabel. The first update runs at once so the label shows
        // a time before the first interval passes, and it is skipped when the actor is cleared to
        // null.
        label = (TextLabel) actor;
        if (label != null) {
            onInterval();
        }
    }

    @Override public boolean onInterval() {
        boolean finished;
        // The time left is the target minus the player's current server time. For example, a
        // target of 5000 at server time 4990 leaves 10 to format; at 5000 or later it is 0 or less
        // and the countdown ends.
        int time = targetTime - GameContext.getSession().getPlayer().getServerTime();
        if (time > 0) {
            finished = false;
            label.setText(TimeFormatter.format(time, "hh:mm:ss"));
        } else {
            finished = true;
            // The label is not updated on the final tick; the rebuild decides what the view shows
            // next.
            owner.rebuild();
        }
        return finished;
    }

}
