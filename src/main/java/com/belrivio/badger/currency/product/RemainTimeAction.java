/*
 * Runs a repeating countdown on a product cell's "remainTime" label, rewriting it from the
 * product's end time and the game clock on each interval until the end time has passed. The
 * adapter adds it only to visible countdowns.
 */
package com.belrivio.badger.currency.product;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.belrivio.badger.ui.actions.IntervalAction;
import com.belrivio.badger.common.model.hero.Hero;
import com.belrivio.badger.flow.TimeFormatter;
import com.belrivio.badger.time.GameClock;
import com.belrivio.badger.ui.widgets.TextLabel;

class RemainTimeAction extends IntervalAction
{
    private TextLabel label;
    final CurrencyProductAdapter adapter;
    private Hero product;
    
    
    public RemainTimeAction(CurrencyProductAdapter adapter, Hero hero)
    {
        // The first argument is the interval the existing comment describes as one second.
        super(1, false);
        this.adapter = adapter;
        product = hero;
    }
    
    
    @Override
    public void setActor(Actor actor)
    {
        super.setActor(actor);
        // The cast means this action must be attached to a TextLabel actor; the label is stored
        // here because onInterval uses it.
        label = (TextLabel) actor;
    }
    
    
    // Updates the countdown every second; finishes once the end time has passed.
    @Override
    public boolean onInterval()
    {
        boolean done = false;
        int remain = product.getEndTime() - GameClock.now();
        // Only a negative remainder ends the action, so zero is still displayed: end 500, now 500
        // shows 00:00:00, and at 501 the action finishes and the label keeps that text.
        if (remain < 0)
            done = true;
        else
            label.setArg(TimeFormatter.format(remain, "hh:mm:ss"));
        return done;
    }
}
