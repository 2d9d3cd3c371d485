/*
 * Click listener that hands the click straight to the world controller to show the world guide,
 * keeping no state besides that controller.
 */
package com.belrivio.badger.tiledialog;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.belrivio.badger.anim.ClickDetectListener;

class InfoClickListener extends ClickDetectListener {
    final WorldViewController controller;

    InfoClickListener(WorldViewController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(InputEvent event, float x, float y) {
        controller.showWorldGuide();
    }
}
