/*
 * Logs the player in, passing the store type from the session view state either way. With a saved
 * account token it calls the server login, and LoginCallback finishes the task. Without a token it
 * logs in through the platform toy with GuestWarningCallback, which may show a guest warning
 * before finishing.
 */
package com.belrivio.badger.startup;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.content.SignalTask;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.common.model.t.StoreType;
import com.belrivio.badger.bridge.Services;

class LoginTask extends SignalTask {
    final LoadingScreen screen;

    LoginTask(LoadingScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onStart() {
        StoreType store = Services.session.getViewState();

        if(GameContext.getPreferences().getAccountPrefs().loadToken() != null) {
            GameContext.getServerApi().loginAccount(store, new LoginCallback(this));
        } else {
            Services.platform.loginWithToy(store, new GuestWarningCallback(this));
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public String getLabel() {
        return Localizer.translate("pre", "loading.login");
    }
}
