/*
 * Runnable that disconnects the game platform on the manager's activity; DisconnectListener
 * reports success or failure to the optional callback.
 */
package com.callalin.marchinglegions.android;

import com.belrivio.badger.common.model.Callback;

class DisconnectGamePlatformTask implements Runnable {
    final NexonToyManager manager;
    final Callback callback;

    DisconnectGamePlatformTask(NexonToyManager manager, Callback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void run() {
        manager.getAccount().disconnectGamePlatform(manager.activity, new DisconnectListener(this));
    }
}
