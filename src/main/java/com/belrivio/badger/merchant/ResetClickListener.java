/*
 * Handles a click on either reset button, free or cash, by showing a reset confirmation dialog on
 * the screen's stage. The reset itself waits for ResetConfirmAction, which reaches the screen
 * through this listener.
 */
package com.belrivio.badger.merchant;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.belrivio.badger.anim.ClickDetectListener;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.dialog.Dialog;
import com.belrivio.badger.dialog.DialogBuilder;

class ResetClickListener extends ClickDetectListener {

    final MerchantScreen screen;

    ResetClickListener(MerchantScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(InputEvent event, float x, float y) {
        super.onClick(event, x, y);

        DialogBuilder builder = new DialogBuilder()
                .setView(Dialog.DISMISS_VIEW)
                .setTitle(Localizer.translate("ui", "merchant.reset.name"))
                .setMessage(Localizer.translate("ui", "merchant.reset.desc"))
                .setConfirmAction(new ResetConfirmAction(this));
        screen.stage.show(builder.build());
    }
}
