/*
 * Confirm action of the Wi-Fi dialog, which starts the background update from the recorded local
 * version without Wi-Fi.
 */
package com.belrivio.badger.content;

class WifiRetryRunnable implements Runnable {
    final ContentCheckCallback owner;
    final int version;

    WifiRetryRunnable(final ContentCheckCallback owner, final int version) {
        this.owner = owner;
        this.version = version;
    }

    @Override
    public void run() {
        owner.owner.startUpdateCheck(version);
    }
}
