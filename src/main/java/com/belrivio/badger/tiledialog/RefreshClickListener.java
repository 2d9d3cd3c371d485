package com.belrivio.badger.tiledialog;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.belrivio.badger.anim.ClickDetectListener;

/**
 * Click handler that rebuilds the world view through the controller's initView.
 */
class RefreshClickListener extends ClickDetectListener {
    final WorldViewController controller;

    RefreshClickListener(WorldViewController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(InputEvent event, float x, float y) {
        controller.initView();
    }
}
