/*
 * Runnable that asks the manager's account to show achievements on the manager's activity, using
 * the manager's shared share listener.
 */
package com.callalin.marchinglegions.android;

class AchievementTask implements Runnable {
    final NexonToyManager manager;

    AchievementTask(NexonToyManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.getAccount().showAchievement(manager.activity, manager.shareListener);
    }
}
