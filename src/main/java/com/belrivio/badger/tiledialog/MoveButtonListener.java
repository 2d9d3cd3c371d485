/*
 * Handles the teleport dialog's move button. It parses the two coordinate fields and checks them
 * against the world map bounds. If they are out of bounds it shows a warning dialog; otherwise it
 * closes the teleport dialog and runs its confirm callback.
 */
package com.belrivio.badger.tiledialog;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.belrivio.badger.GameContext;
import com.belrivio.badger.anim.ClickDetectListener;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.dialog.Dialog;
import com.belrivio.badger.dialog.DialogBuilder;

class MoveButtonListener extends ClickDetectListener {

    final TeleportDialog dialog;

    MoveButtonListener(TeleportDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(InputEvent event, float x, float y) {
        // A click does nothing while either field is empty or blank.
        if(dialog.xPoint.getTextString().trim().length() > 0 && dialog.yPoint.getTextString().trim().length() > 0) {
            // The parsed values are stored before the bounds check, so they stay in the dialog
            // even when the target is rejected. Text that is not an integer makes Integer.valueOf
            // throw out of onClick.
            dialog.xValue = Integer.valueOf(dialog.xPoint.getTextString().trim());
            dialog.yValue = Integer.valueOf(dialog.yPoint.getTextString().trim());

            if (!GameContext.getWorld().getMap().inBounds(dialog.xValue, dialog.yValue)) {
                // This local variable shadows the field, so the lines below reach the teleport
                // dialog through this.dialog.
                Dialog dialog = new DialogBuilder()
                        .setTitle(Localizer.translate("ui", "dialog.warning", new Object[0]))
                        .setMessage(Localizer.translate("ui", "item.teleport.invalidTarget", new Object[0])).build();
                this.dialog.stage.show(dialog);
            } else {
                this.dialog.handleBack();
                if (this.dialog.onConfirm != null) {
                    this.dialog.onConfirm.run();
                }
            }
        }
    }
}
