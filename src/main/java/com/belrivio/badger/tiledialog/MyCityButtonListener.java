package com.belrivio.badger.tiledialog;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.belrivio.badger.anim.ClickDetectListener;

/**
 * Click handler that scrolls the world view back to the player's city.
 */
class MyCityButtonListener extends ClickDetectListener {
    final WorldViewController controller;

    MyCityButtonListener(WorldViewController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(InputEvent event, float x, float y) {
        controller.centerOnMyCity();
    }
}
