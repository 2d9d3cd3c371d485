/*
 * Loading step that records the launch event through the context preferences funnel and plays the
 * splash logo, then finishes through SplashLogoRemover.
 */
package com.belrivio.badger.startup;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.belrivio.badger.GameContext;
import com.belrivio.badger.content.SignalTask;
import com.belrivio.badger.bridge.AdjustEvent;
import com.belrivio.badger.bridge.Services;

class SplashLogoStep extends SignalTask{
    final LoadingScreen screen;
    SplashLogoStep(LoadingScreen loadingScreen) {
        super();
        screen = loadingScreen;
    }
    @Override
    public void onStart() {
        // The event is sent only when advanceFunnel returns true for LAUNCH.
        if (GameContext.getPreferences().getContextPrefs().advanceFunnel(AdjustEvent.LAUNCH)) {
            Services.messageSink.sendApiEvent(AdjustEvent.LAUNCH);
        }
        // With a 1.5 second hold and a 0.5 second fade, removal and finish come about 2 seconds
        // after onStart.
        Action remove = new SplashLogoRemover(this);
        // show the logo, hold it, fade it out, then drop its group
        Action action = Actions.sequence(Actions.visible(true)
                , Actions.delay(1.5f), Actions.fadeOut(0.5f),
                remove);
        screen.getView().findActor("nexonCI").addAction(action);
    }

}
