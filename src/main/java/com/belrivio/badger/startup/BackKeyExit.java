/*
 * Exits the application when run, as the callback handed to the ending banner.
 */
package com.belrivio.badger.startup;

import com.badlogic.gdx.Gdx;

class BackKeyExit implements Runnable {
    final BackKeyListener owner;

    BackKeyExit(BackKeyListener actor) {
        this.owner = actor;
    }

    @Override
    public void run() { Gdx.app.exit(); }
}
