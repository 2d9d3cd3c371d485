/*
 * Click listener that calls toggleMiniMap with the current miniMapShown flag, so the controller
 * receives the state as it was before the click.
 */
package com.belrivio.badger.tiledialog;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.belrivio.badger.anim.ClickDetectListener;

class ToggleClickListener extends ClickDetectListener {
    final WorldViewController controller;

    ToggleClickListener(WorldViewController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(InputEvent event, float x, float y) {
        controller.toggleMiniMap(controller.miniMapShown);
    }
}
