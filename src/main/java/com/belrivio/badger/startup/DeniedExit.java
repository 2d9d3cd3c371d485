/*
 * Exits the application when run; used as the confirm action of the permission-denied dialog.
 */
package com.belrivio.badger.startup;

import com.badlogic.gdx.Gdx;

class DeniedExit implements Runnable {
    final PermissionTask owner;

    DeniedExit(PermissionTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        Gdx.app.exit();
    }
}
