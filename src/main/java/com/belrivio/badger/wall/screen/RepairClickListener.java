/*
 * Handles clicks on the repair control. It reads the wall's repair amount as a silver cost and
 * asks the purchase calculator for a price. It then either shows a warning dialog with that price
 * or runs the repair action at once. The action is the runnable given to the constructor; the wall
 * screen supplies ReloadWallRunnable.
 */
package com.belrivio.badger.wall.screen;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.belrivio.badger.anim.ClickDetectListener;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.common.model.ResourceBundle;
import com.belrivio.badger.common.model.player.ModelHelper;
import com.belrivio.badger.dialog.Dialog;
import com.belrivio.badger.dialog.DialogBuilder;

class RepairClickListener extends ClickDetectListener {
    final WallScreen wallScreen;
    final Runnable onConfirm;

    RepairClickListener(WallScreen wallScreen, Runnable onConfirm) {
        this.wallScreen = wallScreen;
        this.onConfirm = onConfirm;
    }

    @Override
    public void onClick(InputEvent event, float x, float y) {
        ResourceBundle cost = new ResourceBundle();
        // The repair figure is charged as silver; 0 or less means the click does nothing at all.
        cost.silver = wallScreen.playerData.getDefense().getRepairPercent();
        if (cost.silver > 0) {
            int price = ModelHelper.calcPurchaseCost(wallScreen.playerData, cost, false);
            // A positive price needs confirmation; a price of 0 or less runs the repair right away
            // without a dialog.
            if (price > 0) {
                Dialog dialog = new DialogBuilder()
                        .setTitle(Localizer.translate("ui", "dialog.warning", new Object[0]))
                        .setMessage(Localizer.translate("ui", "assignment.confirm.start", new Object[]{price,
                                Localizer.translate("ui", "wall.repair", new Object[0])}))
                        .setConfirmAction(onConfirm)
                        .build();
                wallScreen.stage.show(dialog);
            } else {
                onConfirm.run();
            }
        }
    }
}
