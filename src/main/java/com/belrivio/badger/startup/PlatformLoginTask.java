/*
 * Signs in to the game platform on iOS, and on Android only when the first Gpgs attempt is pending
 * or a Gpgs connection is recorded. Every other case finishes immediately. The sign-in path
 * finishes through PlatformLoginDoneAction.
 */
package com.belrivio.badger.startup;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.belrivio.badger.GameContext;
import com.belrivio.badger.content.SignalTask;
import com.belrivio.badger.common.i18n.Localizer;

class PlatformLoginTask extends SignalTask {
    final LoadingScreen screen;

    PlatformLoginTask(LoadingScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onStart() {
        if(Gdx.app.getType() == Application.ApplicationType.iOS ||
                (Gdx.app.getType() == Application.ApplicationType.Android &&
                        (GameContext.getPreferences().getAccountPrefs().isFirstGpgs() ||
                                GameContext.getPreferences().getContextPrefs().isConnectedGpgs()))) {
            GameContext.getSession().getAccountController().signInThenRun(new PlatformLoginDoneAction(this));
        } else {
            finish();
        }
    }

    @Override
    public void finish() {
        // Every finish, whether after sign-in or skipped, marks the first Gpgs attempt done.
        super.finish();
        GameContext.getPreferences().getAccountPrefs().markFirstGpgsDone();
    }

    @Override
    public String getLabel() {
        return Localizer.translate("pre", "loading.loginGamePlatform");
    }
}
