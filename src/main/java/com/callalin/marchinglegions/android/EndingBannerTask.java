/*
 * Runnable that shows the ending banner on the manager's activity, with EndingBannerListener
 * handling exit, dismissal and failure.
 */
package com.callalin.marchinglegions.android;

class EndingBannerTask implements Runnable {
    final NexonToyManager manager;

    EndingBannerTask(NexonToyManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.getAccount().showEndingBanner(manager.activity, new EndingBannerListener(this));
    }
}
