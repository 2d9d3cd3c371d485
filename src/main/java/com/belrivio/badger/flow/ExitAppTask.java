/*
 * Runnable that asks the libGDX application to exit when run.
 */
package com.belrivio.badger.flow;

import com.badlogic.gdx.Gdx;

class ExitAppTask implements Runnable {
    @Override
    public void run() {
        Gdx.app.exit();
    }
}
