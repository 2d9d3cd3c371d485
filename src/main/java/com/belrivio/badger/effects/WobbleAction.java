/*
 * Wraps an endless wobble in a DelegateAction that forwards each act call to the inner action.
 */
package com.belrivio.badger.effects;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.DelegateAction;

public class WobbleAction extends DelegateAction {
    /**
     * Each 3.6 s cycle runs a 0.6 s bob of 4 down and back alongside a -20 tilt and three 0.2 s
     * swings of +40/-40. The +20 at the end returns it level, then a 3 s rest follows.
     */
    public WobbleAction() {
        // Bob and shake, then pause, repeated forever
        setAction(Actions.forever(
                Actions.sequence(
                        Actions.parallel(
                                Actions.sequence(
                                        Actions.moveBy(0, -4, .3f, Interpolation.swing),
                                        Actions.moveBy(0, 4, .3f, Interpolation.swing)),
                                Actions.sequence(
                                        Actions.rotateBy(-20),
                                        Actions.repeat(3, Actions.sequence(
                                                Actions.rotateBy(40, 0.1f),
                                                Actions.rotateBy(-40, 0.1f)
                                        )),
                                        Actions.rotateBy(20)
                                )),
                        Actions.delay(3)
                )));
    }

    @Override
    protected boolean delegate(float delta) {
        // The inner action repeats forever, so this never reports that it has finished.
        return action.act(delta);
    }
}
