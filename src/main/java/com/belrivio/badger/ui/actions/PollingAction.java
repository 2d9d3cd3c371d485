package com.belrivio.badger.ui.actions;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.belrivio.badger.ui.widgets.AnimatedImage;

/**
 * Keeps playing an animated image until
 * it is finished
 * @see AnimatedImage
 */
public class PollingAction extends Action {
    private AnimatedImage task;

    public PollingAction(AnimatedImage task) {
        this.task = task;
    }

    @Override
    public boolean act(float delta) {
        // The finished check comes before play, so an already finished image is never played
        // again.
        if (task.isFinished()) {
            return true;
        }
        task.play();
        return false;
    }
}
