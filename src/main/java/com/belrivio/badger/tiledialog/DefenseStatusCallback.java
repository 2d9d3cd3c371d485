/*
 * Spinner-backed callback that receives the capital's garrison marches and opens the defense
 * status popup for the selected tile. The popup appears only when every entry in the array is
 * non-null and the player is in an alliance.
 */
package com.belrivio.badger.tiledialog;

import com.belrivio.badger.api.SpinnerCallback;
import com.belrivio.badger.capital.defense.CapitalDefenseView;
import com.belrivio.badger.screen.stack.ViewController;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.navigation.PopupController;
import com.belrivio.badger.common.model.army.March;

class DefenseStatusCallback extends SpinnerCallback<March[]> {
    final WorldViewController controller;

    DefenseStatusCallback(WorldViewController controller, ViewController controller1) {
        super(controller1);
        this.controller = controller;
    }

    @Override
    public void onResult(March[] garrison) {
        super.onResult(garrison);

        // A single null entry ends the method, so no popup is shown at all rather than one with
        // gaps.
        for (March m : garrison) {
            if (m == null)
                return;
        }

        // Alliance membership is read when the result arrives, after super.onResult has run.
        if (controller.player.getAlliance().hasAlliance()) {
            CapitalDefenseView dialog = new CapitalDefenseView();
            dialog.setup(new ViewKey("capital/capitalDefenseStatusViewController"), controller.selectedTile, garrison);
            controller.stage.show(PopupController.createNormal(dialog));
        }
    }
}
