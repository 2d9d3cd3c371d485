package com.callalin.marchinglegions.android;

/**
 * Shows the ending banner against the manager's activity.
 */
class EndingBannerTask implements Runnable {
    final AndroidToyManager manager;

    EndingBannerTask(AndroidToyManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.getAccount().showEndingBanner(manager.activity, new EndingBannerListener(this));
    }
}
