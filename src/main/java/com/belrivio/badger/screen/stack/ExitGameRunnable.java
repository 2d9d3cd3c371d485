/*
 * Confirm action of the exit popup; running it asks libGDX to exit the application.
 */
package com.belrivio.badger.screen.stack;

import com.badlogic.gdx.Gdx;

class ExitGameRunnable implements Runnable {
    final ExitPopupRunnable owner;

    ExitGameRunnable(ExitPopupRunnable owner) {
        this.owner=owner;
    }

    @Override
    public void run() {
        Gdx.app.exit();
    }
}
