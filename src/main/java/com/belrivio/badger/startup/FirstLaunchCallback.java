/*
 * On a successful first-launch report, records locally that the first launch is done, so
 * FirstLaunchTask skips the server call next time, then finishes the task.
 */
package com.belrivio.badger.startup;

import com.belrivio.badger.GameContext;

class FirstLaunchCallback extends ServerErrorCallback<Void> {
    final FirstLaunchTask owner;

    FirstLaunchCallback(FirstLaunchTask owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(Void aVoid) {
        super.onResult(aVoid);
        GameContext.getPreferences().getContextPrefs().markFirstDone();
        owner.finish();
    }
}
