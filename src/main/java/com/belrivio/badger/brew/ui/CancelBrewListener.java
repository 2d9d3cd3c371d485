/*
 * Asks for confirmation before cancelling the active brew on a BrewDetailScreen. A click opens a
 * dialog whose confirm action is a CancelBrewRunnable. Nothing changes unless the player confirms.
 */
package com.belrivio.badger.brew.ui;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.belrivio.badger.anim.ClickDetectListener;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.dialog.Dialog;
import com.belrivio.badger.dialog.DialogBuilder;

class CancelBrewListener extends ClickDetectListener {
    final BrewDetailScreen screen;

    CancelBrewListener(BrewDetailScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(InputEvent event, float x, float y) {
        Dialog dialog = new DialogBuilder()
                .setView(Dialog.DISMISS_VIEW)
                .setTitle(Localizer.translate("ui", "work.cancel.brew"))
                .setMessage(Localizer.translate("ui", "work.cancel.brew.desc"))
                .setConfirmAction(new CancelBrewRunnable(this))
                .build();

        // The dialog is shown on the detail screen's stage.
        screen.stage.show(dialog);
    }
}
