/*
 * Reports the first launch to the server at most once per stored flag. If preferences say this is
 * not the first launch, it finishes immediately. Otherwise it waits for FirstLaunchCallback to
 * clear the flag and finish; on a server error the base callback alerts instead and the task stays
 * open.
 */
package com.belrivio.badger.startup;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.content.SignalTask;
import com.belrivio.badger.common.i18n.Localizer;

class FirstLaunchTask extends SignalTask {
    final LoadingScreen screen;

    FirstLaunchTask(LoadingScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onStart() {
        if(!GameContext.getPreferences().getContextPrefs().isFirst()) {
            finish();
        } else {
            GameContext.getServerApi().markFirstLaunch(new FirstLaunchCallback(this));
        }
    }

    @Override
    public String getLabel() {
        return Localizer.translate("pre", "loading.firstLaunch");
    }
}
