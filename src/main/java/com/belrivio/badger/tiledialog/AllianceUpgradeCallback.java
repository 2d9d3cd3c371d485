/*
 * Spinner-backed callback for a request about the selected tile. When the request completes, it
 * opens the village upgrade popup with the string result, but only while the player is in an
 * alliance.
 */
package com.belrivio.badger.tiledialog;

import com.belrivio.badger.api.SpinnerCallback;
import com.belrivio.badger.alliance.ui.VillageUpgradeController;
import com.belrivio.badger.screen.stack.ViewController;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.navigation.PopupController;

class AllianceUpgradeCallback extends SpinnerCallback<String> {
    final WorldViewController controller;

    AllianceUpgradeCallback(WorldViewController controller, ViewController controller1) {
        super(controller1);
        this.controller = controller;
    }

    @Override
    public void onComplete() {
        super.onComplete();

        // Membership is checked at completion, not when the request was sent, so a player without
        // an alliance at that moment gets no popup.
        if (controller.player.getAlliance().hasAlliance()) {
            VillageUpgradeController dialog = new VillageUpgradeController();
            // The selected tile is read from the controller now, so it reflects any selection
            // change made while the spinner was showing.
            dialog.init(new ViewKey("alliance/allianceVillageUpgradeViewController"), controller.selectedTile, getResult(), controller);
            controller.stage.show(PopupController.createNormal(dialog));
        }
    }
}
