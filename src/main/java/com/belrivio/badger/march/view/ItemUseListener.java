/*
 * Confirms and applies the item selection of a LegionEnchantPanel when clicked. A positive price
 * is checked against the player's cash and then confirmed in a dialog, while a zero or negative
 * price applies at once; both paths end in the same ItemUseTask.
 */
package com.belrivio.badger.march.view;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.belrivio.badger.anim.ClickDetectListener;
import com.belrivio.badger.common.ErrorCode;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.dialog.Dialog;
import com.belrivio.badger.dialog.DialogBuilder;

class ItemUseListener extends ClickDetectListener {

    final LegionEnchantPanel owner;
    /**
     * Built once per listener and reused as the dialog's confirm action, so the task reads the
     * panel's selection at the moment it runs.
     */
    Runnable onUseRunnable = new ItemUseTask(this);

    ItemUseListener(LegionEnchantPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(InputEvent event, float x, float y) {
        checkAndUse();
    }

    public void checkAndUse() {
        int price = owner.calculatePrice();
        if (price > 0) {

            int cash = owner.player.getInventory().getCash();
            // Example: a price of 50 with cash of 30 throws here before any dialog appears, while
            // a price equal to the cash passes.
            if (price > cash) {
                throw ErrorCode.GENERAL_INSUFFICIENT_CASH.toException();
            }

            Dialog dialog = new DialogBuilder()
                .setView(Dialog.DISMISS_VIEW)
                .setTitle(Localizer.translate("ui", "dialog.ok"))
                .setMessage(Localizer.translate("ui", "march.item.alert", price))
                .setConfirmAction(onUseRunnable)
                .build();

            owner.stage.show(dialog);
        } else {
            onUseRunnable.run();
        }
    }
}
