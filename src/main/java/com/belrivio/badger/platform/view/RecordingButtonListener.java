/*
 * Click listener for the recording button: after the base click handling it asks the platform
 * services bridge to capture the screen, passing null.
 */
package com.belrivio.badger.platform.view;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.belrivio.badger.GameContext;
import com.belrivio.badger.anim.ClickDetectListener;
import com.belrivio.badger.bridge.Services;

class RecordingButtonListener extends ClickDetectListener {

    final GamePlatformServiceButtonView owner;

    RecordingButtonListener(GamePlatformServiceButtonView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(InputEvent event, float x, float y) {
        super.onClick(event, x, y);
        // The owner reference is kept but not read here.
        Services.platform.captureScreen(null);
    }
}
