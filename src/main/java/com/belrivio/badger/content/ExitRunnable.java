/*
 * Dismiss action of the Wi-Fi dialog, which asks the application to exit.
 */
package com.belrivio.badger.content;

import com.badlogic.gdx.Gdx;

class ExitRunnable implements Runnable {
    final ContentCheckCallback owner;

    ExitRunnable(final ContentCheckCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        Gdx.app.exit();
    }
}
