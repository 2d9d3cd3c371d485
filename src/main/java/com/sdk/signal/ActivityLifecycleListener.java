/*
 * Application-wide activity callbacks. On a resume it makes the activity current in
 * AppEnvironment, marks the shared lifecycle state resumed, and then hands the activity to the
 * manager. On a pause it marks the state paused, and the other callbacks do nothing.
 */
package com.sdk.signal;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.talmetec.sdk.util.AppEnvironment;

/**
 * Registered by SignalManager on the application. It keeps the current activity and the lifecycle
 * state, and passes each resume to the manager.
 */
class ActivityLifecycleListener implements Application.ActivityLifecycleCallbacks {
    final SignalManager manager;

    ActivityLifecycleListener(SignalManager manager) {
        this.manager = manager;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // The current activity and the resumed state are set before the manager is called, so code
        // it runs already sees this activity.
        AppEnvironment.getInstance().setCurrentActivity(activity);
        AppEnvironment.getInstance().getLifecycleState().onResumed();
        manager.onActivityResumed(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Only the state changes here; the current activity is kept until the next resume replaces
        // it.
        AppEnvironment.getInstance().getLifecycleState().onPaused();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
