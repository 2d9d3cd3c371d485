/*
 * Wraps a forever-repeating sequence that rocks the actor between plus and minus 6 degrees, then
 * waits two seconds. The rotations sum to zero, so each cycle ends at the starting angle, and the
 * action never ends on its own.
 */
package com.belrivio.badger.ui.actions;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.DelegateAction;

/**
 * Repeatedly shakes the actor around its center,
 * pausing between shakes
 */
public class ShakeAction extends DelegateAction {

    public ShakeAction() {
        Action jumpAndWait = Actions.forever(
                Actions.sequence(
                    Actions.rotateBy(6, 0.07f),
                    Actions.rotateBy(-12, 0.07f),
                    Actions.rotateBy(12, 0.07f),
                    Actions.rotateBy(-12, 0.07f),
                    Actions.rotateBy(12, 0.07f),
                    Actions.rotateBy(-6, 0.07f),
                    Actions.delay(2f)));
        setAction(jumpAndWait);
    }

    @Override
    public void setActor(Actor actor) {
        super.setActor(actor);
        // Rotation turns around the origin, so it is moved to the actor's center, using the
        // actor's size at the moment it is attached.
        if (actor != null)
            actor.setOrigin(actor.getWidth() / 2, actor.getHeight() / 2);
    }

    @Override
    protected boolean delegate(float delta) {
        // Returns the inner action's result; because the forever action never completes, this
        // stays false.
        return action.act(delta);
    }
}
