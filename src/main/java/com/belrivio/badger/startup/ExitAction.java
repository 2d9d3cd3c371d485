/*
 * Exits the application when run; ServerConnectStep constructs it as one of its runnables.
 */
package com.belrivio.badger.startup;

import com.badlogic.gdx.Gdx;

class ExitAction implements Runnable {
    final ServerConnectStep owner;

    ExitAction(ServerConnectStep owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        Gdx.app.exit();
    }
}
