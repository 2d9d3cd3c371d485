package com.callalin.marchinglegions.android;

/**
 * Passes the activity's stop on to the application if the application exists.
 */
class ActivityStopTask implements Runnable {
    final AndroidStarterActivity activity;

    ActivityStopTask(AndroidStarterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Does nothing while the application is null.
        if (activity.application != null) {
            activity.application.onStop();
        }
    }
}
