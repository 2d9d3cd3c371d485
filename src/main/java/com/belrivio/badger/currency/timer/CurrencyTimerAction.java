/*
 * Once-a-second countdown to a product's end time, shown on a text label. setActor writes the
 * first value at once, so the label is filled before the first tick.
 */
package com.belrivio.badger.currency.timer;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.belrivio.badger.common.model.hero.Hero;
import com.belrivio.badger.time.GameClock;
import com.belrivio.badger.ui.actions.IntervalAction;
import com.belrivio.badger.ui.widgets.TextLabel;
import com.belrivio.badger.flow.TimeFormatter;

public class CurrencyTimerAction extends IntervalAction {
    private Hero product;
    private TextLabel timerLabel;

    public CurrencyTimerAction(Hero product) {
        super(1f, false);
        this.product = product;
    }

    @Override
    public void setActor(Actor actor) {
        super.setActor(actor);
        timerLabel = (TextLabel) actor;
        // Removing an action sets its actor to null, so the cast result is checked before the
        // label is written.
        if (timerLabel != null) {
            int timeToEvent = product.getEndTime() - GameClock.now();
            timerLabel.setArg(TimeFormatter.format(timeToEvent, "hh:mm:ss"));
        }
    }

    @Override
    public boolean onInterval() {
        boolean expired = false;

        int timeToEvent = product.getEndTime() - GameClock.now();
        // After the end time the label keeps its last value and the method returns true. For
        // example, 5 seconds left shows 00:00:05, and a later tick with a negative remainder
        // returns true.
        if (timeToEvent < 0) {
            expired = true;
        } else {
            timerLabel.setArg(TimeFormatter.format(timeToEvent, "hh:mm:ss"));
        }

        return expired;
    }
}
