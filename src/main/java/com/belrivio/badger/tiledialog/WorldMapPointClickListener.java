/*
 * Click listener that opens the small coordinate-entry dialog with a ToggleWorldViewTask bound to
 * that same dialog. When the task runs, it reads the coordinates from that instance.
 */
package com.belrivio.badger.tiledialog;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.navigation.PopupController;
import com.belrivio.badger.navigation.PopupSize;
import com.belrivio.badger.anim.ClickDetectListener;

class WorldMapPointClickListener extends ClickDetectListener {
    final WorldViewController controller;

    WorldMapPointClickListener(WorldViewController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(InputEvent event, float x, float y) {
        // The dialog is created before the task so the task can hold it; show then receives the
        // task, and the popup is wrapped at small size.
        TeleportDialog dialog = new TeleportDialog();
        dialog.show(
                new ViewKey("main/tile/worldMapPointDialog"),
                new ToggleWorldViewTask(this, dialog),
                null);
        controller.stage.show(PopupController.create(dialog, PopupSize.SMALL));
    }
}
