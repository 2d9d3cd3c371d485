/*
 * Runs when the conquering-alliance information request completes. It closes the throne dialog,
 * then opens the alliance info screen full screen, filled with the returned alliance.
 */
package com.belrivio.badger.map.tile;

import com.belrivio.badger.api.SpinnerCallback;
import com.belrivio.badger.alliance.ui.AllianceController;
import com.belrivio.badger.screen.stack.ViewController;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.navigation.FullScreenController;
import com.belrivio.badger.common.model.alliance.Alliance;

class ConqueredAllianceInfoCallback extends SpinnerCallback<Alliance> {
    final ConqueredAllianceClickListener listener;

    ConqueredAllianceInfoCallback(ConqueredAllianceClickListener listener, ViewController owner) {
        super(owner);
        this.listener = listener;
    }

    @Override
    public void onComplete() {
        super.onComplete();

        // The dialog is closed before the new screen is shown on the same stage.
        listener.owner.handleBack();
        AllianceController view = new AllianceController();
        view.init(new ViewKey("alliance/allianceInfoViewController"), getResult());
        listener.owner.stage.show(FullScreenController.forScreen(view));
    }
}
