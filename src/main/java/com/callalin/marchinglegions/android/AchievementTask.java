package com.callalin.marchinglegions.android;

/**
 * Opens the achievement screen with the manager's shared listener.
 */
class AchievementTask implements Runnable {
    final AndroidToyManager manager;

    AchievementTask(AndroidToyManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.getAccount().showAchievement(manager.activity, manager.shareListener);
    }
}
