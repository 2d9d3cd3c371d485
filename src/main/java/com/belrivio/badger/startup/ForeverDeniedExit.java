/*
 * Exits the application when run; confirm action of the dialog shown after a permanent permission
 * denial.
 */
package com.belrivio.badger.startup;

import com.badlogic.gdx.Gdx;

class ForeverDeniedExit implements Runnable {
    final PermissionTask owner;

    ForeverDeniedExit(PermissionTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        Gdx.app.exit();
    }
}
