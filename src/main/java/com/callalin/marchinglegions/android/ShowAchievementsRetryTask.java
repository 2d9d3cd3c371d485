package com.callalin.marchinglegions.android;

import com.belrivio.badger.common.model.Callback;

/**
 * Defers showAchievements with the given callback until this task is run.
 */
class ShowAchievementsRetryTask implements Runnable {
    final NexonToyManager manager;
    final Callback callback;

    ShowAchievementsRetryTask(NexonToyManager manager, Callback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void run() {
        manager.showAchievements(callback);
    }
}
