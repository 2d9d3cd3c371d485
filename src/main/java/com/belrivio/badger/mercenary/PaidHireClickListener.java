/*
 * Handles a click on a paid-hire button by asking for confirmation in a dialog. The dialog's
 * confirm action, ConfirmHireAction, is what buys the mercenary and rebuilds the screen; it reads
 * this listener's package-visible mercenary field.
 */
package com.belrivio.badger.mercenary;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.belrivio.badger.anim.ClickDetectListener;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.common.model.mercenary.Mercenary;
import com.belrivio.badger.dialog.Dialog;
import com.belrivio.badger.dialog.DialogBuilder;

class PaidHireClickListener extends ClickDetectListener {
    final MercenaryListAdapter owner;
    Mercenary mercenaryType;

    public PaidHireClickListener(MercenaryListAdapter owner, Mercenary mercenaryType) {
        this.owner = owner;
        this.mercenaryType = mercenaryType;
    }

    @Override
    public void onClick(InputEvent event, float x, float y) {
        super.onClick(event, x, y);

        DialogBuilder builder = new DialogBuilder()
                .setView(Dialog.DISMISS_VIEW)
                .setTitle(Localizer.translate("ui", "dialog.warning"))
                .setMessage(Localizer.translate("ui", "mercenary.paid.warning"))
                .setConfirmAction(new ConfirmHireAction(this));
        owner.screen.stage.show(builder.build());
    }
}
