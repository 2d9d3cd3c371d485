/*
 * Once the alliance request for another player's profile completes, opens that alliance's info
 * screen full-screen. The spinner base is given the view controller that made the request, while
 * the detail controller is kept separately for its stage.
 */
package com.belrivio.badger.player.detail;

import com.belrivio.badger.alliance.ui.AllianceController;
import com.belrivio.badger.api.SpinnerCallback;
import com.belrivio.badger.common.model.alliance.Alliance;
import com.belrivio.badger.navigation.FullScreenController;
import com.belrivio.badger.screen.stack.ViewController;
import com.belrivio.badger.screen.stack.ViewKey;

class AllianceInfoCallback extends SpinnerCallback<Alliance> {
    final PlayerDetailViewController controller;

    AllianceInfoCallback(PlayerDetailViewController controller, ViewController from) {
        super(from);
        this.controller = controller;
    }

    @Override public void onComplete() {
        super.onComplete();

        AllianceController allianceInfo = new AllianceController();
        // The alliance delivered by the request is handed to the new screen along with its view
        // key.
        allianceInfo.init(new ViewKey("alliance/allianceInfoViewController"), getResult());

        controller.stage.show(FullScreenController.forScreen(allianceInfo));
    }
}
