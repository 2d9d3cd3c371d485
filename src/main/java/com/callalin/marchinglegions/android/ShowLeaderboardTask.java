/*
 * Queued on the UI thread by showLeaderboard once the platform is enabled; opens all leaderboards,
 * reporting to shareListener.
 */
package com.callalin.marchinglegions.android;

class ShowLeaderboardTask implements Runnable {

    final NexonToyManager owner;

    ShowLeaderboardTask(NexonToyManager owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.getAccount().showAllLeaderBoard(owner.activity, owner.shareListener);
    }
}
