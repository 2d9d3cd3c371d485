/*
 * Handles key releases on the loading view. Back or backspace shows the platform ending banner,
 * whose callback exits the app. Other keys fall through to the default listener.
 */
package com.belrivio.badger.startup;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.belrivio.badger.bridge.Services;

class BackKeyListener extends InputListener {
    final LoadingScreen screen;

    BackKeyListener(LoadingScreen screen) {
        this.screen = screen;
    }

    @Override
    public boolean keyUp(InputEvent event, int keycode) {
        boolean ret = false;

        // Returning true marks the event handled, so it does not propagate further.
        if (keycode == Input.Keys.BACK ||
            keycode == Input.Keys.BACKSPACE) {
            Services.platform.showEndingBanner(new BackKeyExit(this));

            ret  = true;
        } else {
            ret = super.keyUp(event, keycode);
        }

        return ret;
    }
}
