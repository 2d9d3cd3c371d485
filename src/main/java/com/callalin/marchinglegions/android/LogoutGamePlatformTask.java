/*
 * Runnable that logs out of the game platform; LogoutPlatformListener reports the outcome to the
 * optional callback held here.
 */
package com.callalin.marchinglegions.android;

import com.belrivio.badger.common.model.Callback;

class LogoutGamePlatformTask implements Runnable {
    final NexonToyManager manager;
    final Callback callback;

    LogoutGamePlatformTask(NexonToyManager manager, Callback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void run() {
        manager.getAccount().logoutGamePlatform(new LogoutPlatformListener(this));
    }
}
