/*
 * Runnable that starts connecting the game platform on the manager's activity; ConnectListener
 * later reports the outcome to the optional callback and may run the manager's pending retry.
 */
package com.callalin.marchinglegions.android;

import com.belrivio.badger.common.model.Callback;

class ConnectGamePlatformTask implements Runnable {
    final NexonToyManager manager;
    final Callback callback;

    ConnectGamePlatformTask(NexonToyManager manager, Callback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void run() {
        manager.getAccount().connectGamePlatform(manager.activity, new ConnectListener(this));
    }
}
