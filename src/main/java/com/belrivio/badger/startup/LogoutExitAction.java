/*
 * Logs out of the platform and then exits the application; ServerConnectStep builds it as one of
 * its runnables.
 */
package com.belrivio.badger.startup;

import com.badlogic.gdx.Gdx;
import com.belrivio.badger.bridge.Services;

class LogoutExitAction implements Runnable {
    final ServerConnectStep owner;

    LogoutExitAction(ServerConnectStep owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        Services.platform.logout();
        Gdx.app.exit();
    }
}
