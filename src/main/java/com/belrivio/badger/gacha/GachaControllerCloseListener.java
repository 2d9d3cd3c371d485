/*
 * Click listener on the gacha screen's close actor. A click calls the controller's handleBack and
 * does nothing else.
 */
package com.belrivio.badger.gacha;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.belrivio.badger.anim.ClickDetectListener;

class GachaControllerCloseListener extends ClickDetectListener {

    final GachaController controller;

    GachaControllerCloseListener(final GachaController item) {
        controller = item;
    }

    @Override
    public void onClick(InputEvent event, float x, float y) {
        this.controller.handleBack();
    }
}
