package com.belrivio.badger.ui.actions;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.belrivio.badger.ui.widgets.AnimatedImage;

/**
 * Keeps playing an animated image until
 * it is finished
 * @see AnimatedImage
 */
public class PollingAction extends Action {
    private AnimatedImage image;

    public PollingAction(AnimatedImage image) {
        this.image = image;
    }

    @Override
    public boolean act(float delta) {
        // The finished check comes before play, so an already finished image is never played
        // again.
        if (image.isFinished()) {
            return true;
        }
        image.play();
        return false;
    }
}
