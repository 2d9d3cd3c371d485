/*
 * Runnable that moves the player's city to the controller's selected tile. It first checks the
 * target sector with ItemValidator. On failure it shows a warning dialog whose confirm action,
 * MoveCityConfirmTask, sends the same request; otherwise it sends the request at once.
 */
package com.belrivio.badger.tiledialog;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.api.Callback;
import com.belrivio.badger.dialog.Dialog;
import com.belrivio.badger.dialog.DialogBuilder;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.common.model.item.ItemValidator;
import com.belrivio.badger.common.model.map.MapSector;

class MoveCityTask implements Runnable {
    final WorldViewController controller;
    final MapSector targetCity;

    MoveCityTask(WorldViewController controller, MapSector targetCity) {
        this.controller = controller;
        this.targetCity = targetCity;
    }

    @Override
    public void run() {
        // targetCity is used only for this check; the request itself goes by the selected tile's
        // id.
        if (!ItemValidator.canUseOn(controller.player, targetCity)) {
            Dialog dialog = new DialogBuilder().
                    setView(Dialog.DISMISS_VIEW).
                    setTitle(Localizer.translate("ui", "dialog.warning")).
                    setMessage(Localizer.translate("ui", "moveCity.warning.protection")).
                    setConfirmAction(new MoveCityConfirmTask(this)).
                    build();

            controller.stage.show(dialog);
            // Returning here leaves the move to the dialog's confirm action, so dismissing the
            // dialog sends nothing.
            return;
        }

        GameContext.getSession().getWorld().moveCity(controller.selectedTile.getId(), new Callback<Integer>());
    }
}
