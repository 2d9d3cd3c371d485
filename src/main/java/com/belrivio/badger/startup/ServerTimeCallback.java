/*
 * Stores the server time in GameClock and syncs the clock before finishing ConnectingTask, so
 * later steps read synced time.
 */
package com.belrivio.badger.startup;

import com.belrivio.badger.time.GameClock;

class ServerTimeCallback extends ServerErrorCallback<Long> {
    final ConnectingTask owner;

    ServerTimeCallback(ConnectingTask owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(Long serverTime) {
        GameClock.setServerTime(serverTime);
        GameClock.sync();
        owner.finish();
    }
}
