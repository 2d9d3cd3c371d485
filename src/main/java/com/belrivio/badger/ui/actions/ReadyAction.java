/*
 * Holds an action sequence until the given animated image reports finished; unlike PollingAction
 * it does not play the image itself.
 */
package com.belrivio.badger.ui.actions;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.belrivio.badger.ui.widgets.AnimatedImage;

/**
 * Finishes once the animated image
 * is finished
 */
public class ReadyAction extends Action {
    private AnimatedImage image;

    public ReadyAction(AnimatedImage image) {
        this.image = image;
    }

    @Override
    public boolean act(float delta) {
        return image.isFinished();
    }
}
