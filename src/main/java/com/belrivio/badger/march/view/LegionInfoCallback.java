/*
 * Receives the tile requested for a long-pressed march and opens a normal popup with that march's
 * info view. The popup is shown on the stage of the owner's world controller.
 */
package com.belrivio.badger.march.view;

import com.belrivio.badger.api.Callback;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.navigation.PopupController;
import com.belrivio.badger.client.views.legion.controller.MarchInfoView;
import com.belrivio.badger.common.model.army.March;
import com.belrivio.badger.common.model.map.tile.Tile;

class LegionInfoCallback extends Callback<Tile> {

    final LongPressLearningController owner;

    final March troop;

    LegionInfoCallback(LongPressLearningController owner, March troop) {
        this.owner = owner;
        this.troop = troop;
    }

    @Override
    public void onResult(Tile result) {
        super.onResult(result);

        MarchInfoView view = new MarchInfoView();
        view.initMarch(new ViewKey("legion/legionInfoViewController"), troop.getId(), this.getResult());

        owner.marchController.stage.show(PopupController.createNormal(view));
    }

}
