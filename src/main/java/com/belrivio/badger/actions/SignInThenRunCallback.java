/*
 * Records a successful GPGS sign-in in the preferences like GpgsSignInCallback, without
 * dispatching the event, and then runs the given task.
 */
package com.belrivio.badger.actions;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.common.model.Callback;

class SignInThenRunCallback implements Callback<Boolean> {
    final AccountController controller;
    final Runnable runnable;

    SignInThenRunCallback(AccountController controller, Runnable runnable) {
        this.controller = controller;
        this.runnable = runnable;
    }

    @Override
    public void accept(Boolean result) {
        if (result != null && result) {
            GameContext.getPreferences().getContextPrefs().setConnectedGpgs(true);
            GameContext.getPreferences().getAccountPrefs().markFirstGpgsDone();
        }
        // The task runs whether sign-in succeeded or not; a null task is skipped.
        if (runnable != null)
            runnable.run();
    }
}
