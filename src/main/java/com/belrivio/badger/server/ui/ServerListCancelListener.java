/*
 * Click listener for the server list's cancel button: after the base click handling, it closes the
 * list through the controller's handleBack.
 */
package com.belrivio.badger.server.ui;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.belrivio.badger.anim.ClickDetectListener;

class ServerListCancelListener extends ClickDetectListener {
    final ServerListController controller;

    ServerListCancelListener(ServerListController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(InputEvent event, float x, float y) {
        super.onClick(event, x, y);
        controller.handleBack();
    }
}
