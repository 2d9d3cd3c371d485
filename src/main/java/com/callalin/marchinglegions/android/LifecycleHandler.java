/*
 * Relays libGDX lifecycle events to the activity's application: a resume after a restart fires
 * onRestart, and dispose calls onDispose and sets the activity's ignoreStop flag.
 */
package com.callalin.marchinglegions.android;

import com.badlogic.gdx.LifecycleListener;

class LifecycleHandler implements LifecycleListener {
    final AndroidStarterActivity activity;

    LifecycleHandler(AndroidStarterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void resume() {
        if (activity.restarted) {
            activity.application.onRestart();
        }

        // Cleared on every resume so a later plain resume does not repeat onRestart.
        activity.restarted = false;
    }

    @Override
    public void pause() {
    }

    @Override
    public void dispose() {
        activity.application.onDispose();
        activity.ignoreStop = true;
    }
}
