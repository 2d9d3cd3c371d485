/*
 * Spinner-backed callback that opens the village tile info popup for the controller's selected
 * tile once the request completes, passing along the string result. No alliance check is made
 * here.
 */
package com.belrivio.badger.tiledialog;

import com.belrivio.badger.api.SpinnerCallback;
import com.belrivio.badger.screen.stack.ViewController;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.navigation.PopupController;

class VillageInfoCallback extends SpinnerCallback<String> {
    final WorldViewController controller;

    VillageInfoCallback(WorldViewController controller, ViewController controller1) {
        super(controller1);
        this.controller = controller;
    }

    @Override
    public void onComplete() {
        super.onComplete();

        // The tile is read from the controller at completion time, not when the request was sent.
        RegionTileDialog dialog = new RegionTileDialog();
        dialog.init(new ViewKey("main/tile/villageTileInfoDialog"), controller.selectedTile, getResult(), controller);
        controller.stage.show(PopupController.createNormal(dialog));
    }
}
