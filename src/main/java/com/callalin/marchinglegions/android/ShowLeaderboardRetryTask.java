package com.callalin.marchinglegions.android;

import com.belrivio.badger.common.model.Callback;

/**
 * Repeats showLeaderboard with the saved callback. If still not connected, that call stores a new
 * retry and connects again.
 */
class ShowLeaderboardRetryTask implements Runnable {
    final NexonToyManager owner;
    final Callback callback;

    ShowLeaderboardRetryTask(NexonToyManager owner, Callback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void run() {
        owner.showLeaderboard(callback);
    }
}
