/*
 * Plays the studio logo fade on the view; the task finishes only when the last action in the
 * sequence runs.
 */
package com.belrivio.badger.startup;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.belrivio.badger.content.SignalTask;

class StudioLogoTask extends SignalTask {
    final LoadingScreen screen;

    StudioLogoTask(LoadingScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onStart() {
        // Timeline: hidden, shown after 0.1 s, fades in over 0.5 s, holds 1.5 s, fades out over
        // 0.5 s, waits 0.1 s, then removal, about 2.7 s in all.
        screen.getView().findActor("cocoonCI").addAction(
                Actions.sequence(
                        Actions.fadeOut(0),
                        Actions.visible(true),
                        Actions.delay(0.1f),
                        Actions.fadeIn(0.5f),
                        Actions.delay(1.5f),
                        Actions.fadeOut(0.5f),
                        Actions.delay(0.1f),
                        new StudioLogoRemoveAction(this)
                ));
    }
}
