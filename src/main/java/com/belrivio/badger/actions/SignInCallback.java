/*
 * Handles the result of a sign-in. The caller's callback is always told first. On success, push
 * settings are cleared and the game flow restarts; on failure, the account switches to the one the
 * platform service reports, with its access token and login platform.
 */
package com.belrivio.badger.actions;

import com.belrivio.badger.common.helpers.LoginUtils;
import com.belrivio.badger.common.model.Callback;
import com.belrivio.badger.common.model.player.LoginPlatform;
import com.belrivio.badger.flow.GameFlow;
import com.belrivio.badger.platform.service.PlatformService;

class SignInCallback implements Callback<Boolean> {
    final AccountController controller;
    final Callback<Boolean> callback;

    SignInCallback(AccountController controller, Callback<Boolean> callback) {
        this.controller = controller;
        this.callback = callback;
    }

    @Override
    public void accept(Boolean result) {
        // Forwarded before the restart or account change, so the caller hears the result in both
        // cases.
        callback.accept(result);
        if (result)
            GameFlow.clearPushSettingsAndRestart();
        else {
            // LoginUtils derives the login platform from the platform service's id; the last
            // argument to changeAccount is null.
            LoginPlatform platform = LoginUtils.platformFromId(PlatformService.getPlatformId());
            controller.changeAccount(PlatformService.getAccountId(),
                    PlatformService.getAccessToken(),
                    platform,
                    null);
        }
    }
}
