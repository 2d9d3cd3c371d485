/*
 * Builds scene2d actions bound to a given actor: a fade to an alpha over a duration, a visibility
 * toggle, or a delay followed by playing an animated image until it finishes.
 */
package com.belrivio.badger.ui.actions;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.AlphaAction;
import com.badlogic.gdx.scenes.scene2d.actions.VisibleAction;
import com.belrivio.badger.ui.widgets.AnimatedImage;

/**
 * Has methods for generating scene2d Actions
 */
public class ActionFactory {

    public static AlphaAction fadeTo(Actor a, float alpha, float duration) {
        AlphaAction action = new AlphaAction();
        // The target is set explicitly, so the action changes this actor even if it is added to
        // another actor's action list.
        action.setTarget(a);
        action.setAlpha(alpha);
        action.setDuration(duration);
        return action;
    }

    public static VisibleAction setVisible(Actor a, boolean visible) {
        VisibleAction action = new VisibleAction();
        action.setTarget(a);
        action.setVisible(visible);
        return action;
    }

    public static Action delayThen(AnimatedImage actor, float delay) {
        // The PollingAction starts only after the delay, and the sequence ends when the image
        // reports finished.
        return Actions.sequence(Actions.delay(delay), new PollingAction(actor));
    }

}
