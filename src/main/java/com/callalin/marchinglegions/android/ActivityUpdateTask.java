package com.callalin.marchinglegions.android;

/**
 * Runs one application update step if the application exists.
 */
class ActivityUpdateTask implements Runnable {
    final AndroidStarterActivity activity;

    ActivityUpdateTask(AndroidStarterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Does nothing while the application is null.
        if (activity.application != null) {
            activity.application.update();
        }
    }
}
