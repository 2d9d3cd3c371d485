/*
 * Plays a star animation, then a light animation, and removes itself when the light ends; the
 * callback passed to the constructor fires at the handoff between the two.
 */
package com.belrivio.badger.hud;

import com.belrivio.badger.ui.widgets.AnimatedImage;
import com.belrivio.badger.screen.stack.View;
import com.belrivio.badger.screen.stack.ViewKey;

public class GoldAcquisitionEffectView extends View {
    private Runnable onComplete;
    private AnimatedImage star;
    private AnimatedImage light;

    public GoldAcquisitionEffectView(Runnable onComplete) {
        super(new ViewKey("main/hud/goldAcquisitionEffectView"));
        this.onComplete = onComplete;
    }

    @Override
    public void onActorsCreated() {
        super.onActorsCreated();
        this.star = (AnimatedImage) findActor("star");
        this.light = (AnimatedImage) findActor("light");
        this.star.play();
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // Keyframe 8 of the star is the trigger; the isPlaying check keeps the light from
        // restarting and onComplete from running again each frame while the light plays.
        if (this.star.getKeyFrameIndex() >= 8) {
            if (!this.light.isPlaying()) {
                this.light.play();
                this.onComplete.run();
            }
        }
        if (this.light.isFinished()) {
            remove();
        }
    }
}
