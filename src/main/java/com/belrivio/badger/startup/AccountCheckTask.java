/*
 * Reconciles the session player's stored account with the current platform login during startup.
 * It first records a cohort label for the login type. It then finishes at once when provider,
 * member id and account key already agree. Otherwise it asks the account controller to switch
 * accounts, and AccountCheckCallback finishes the task when the server answers.
 */
package com.belrivio.badger.startup;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.content.SignalTask;
import com.belrivio.badger.common.helpers.LoginUtils;
import com.belrivio.badger.common.model.player.LoginPlatform;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.bridge.Services;

class AccountCheckTask extends SignalTask {
    final LoadingScreen screen;

    AccountCheckTask(LoadingScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onStart() {
        PlayerState state = GameContext.getSession().getPlayer();

        String cbt;

        // Known login type codes map to fixed labels, and any other code yields an empty label, so
        // the cohort variable is still set.
        switch(Services.platform.getLoginType()) {
            case 101:
                cbt = "facebook";
                break;
            case 102:
                cbt = "twitter";
                break;
            case 103:
                cbt = "google";
                break;
            case 9999:
                cbt = "guest";
                break;
            default:
                cbt = "";
                break;
        }

        // Cohort slot 2 is written on every start, even when no account change follows.
        Services.messageSink.setCohortVariable(2, cbt);

        LoginPlatform targetPlatform = LoginUtils.platformFromId(Services.platform.getLoginType());

        // Skip linking when the stored account already matches the platform login
        if(state.getAccount().getProvider() == targetPlatform &&
           state.getAccount().getNpsn() == Services.platform.getMemberId() &&
           (state.getAccount().getAccountKey() == null || state.getAccount().getAccountKey().compareTo(Services.platform.getAccountKey()) == 0)) {
            // Reached when provider and member id match and the stored key is either null or equal
            // to the platform key, so a null stored key never forces a relink.
            finish();
            return;
        }

        // On a server error the base callback raises a loading alert and this task is not finished
        // by the callback.
        GameContext.getSession().getAccountController().changeAccount(
                Services.platform.getMemberId(),
                Services.platform.getAccountKey(),
                targetPlatform,
                new AccountCheckCallback(this));
    }
}
