/*
 * Closes the teleport dialog through handleBack when its close button is clicked, then runs the
 * dialog's cancel callback if one was given.
 */
package com.belrivio.badger.tiledialog;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.belrivio.badger.anim.ClickDetectListener;

class CloseButtonListener extends ClickDetectListener {

    final TeleportDialog dialog;

    CloseButtonListener(TeleportDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(InputEvent event, float x, float y) {
        dialog.handleBack();
        if(dialog.onCancel != null) {
            dialog.onCancel.run();
        }
    }
}
