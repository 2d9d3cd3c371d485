/*
 * Counts the number shown on a TextLabel from one value to another over half a second, formatting
 * each step with TimeFormatter.PriceFormatter. Each act moves the value linearly with elapsed
 * time, clamps it into the range and writes it to the label; the action ends when the value equals
 * the end value.
 */
package com.belrivio.badger.ui.actions;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.belrivio.badger.common.serialization.BadgerUtils;
import com.belrivio.badger.flow.TimeFormatter;
import com.belrivio.badger.ui.align.ValueMapper;
import com.belrivio.badger.ui.widgets.TextLabel;

/**
 * An action that counts the number shown by a
 * TextLabel from one value to another
 */
public class IntAnimationAction extends Action {
    private TextLabel target;
    private int from;
    private int to;
    private float elapsed;
    private float duration;
    private int value;
    private ValueMapper property;

    public IntAnimationAction(int from, int to) {
        this.from = from;
        this.to = to;
        this.value = from;
        this.duration = 0.5f;
        this.property = TimeFormatter.PriceFormatter;
    }

    @Override
    public void setActor(Actor actor) {
        super.setActor(actor);
        // The actor must be a TextLabel; any other actor makes this cast throw ClassCastException.
        target = (TextLabel) actor;
    }

    @Override
    public boolean act(float delta) {
        elapsed += delta;
        // Example: from 0 to 100 after 0.2 s gives 100 / 0.5 * 0.2 + 0 = 40; the int cast
        // truncates toward zero.
        value = (int) ((to - from) / duration * elapsed) + from;
        // keep the value between from and to
        if (from < to) {
            value = BadgerUtils.clampInt(value, from, to);
        } else {
            value = BadgerUtils.clampInt(value, to, from);
        }
        target.setFormatted(property, value);
        // Clamping makes value land exactly on to once elapsed reaches duration, so an exact int
        // comparison ends the action; when from equals to, the first act already ends it.
        return value == to;
    }
}
