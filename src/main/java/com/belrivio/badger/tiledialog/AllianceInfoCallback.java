/*
 * When the alliance request completes, builds an alliance info screen from the fetched Alliance
 * and pushes it, wrapped as a full-screen controller, onto the world view's transition stack.
 */
package com.belrivio.badger.tiledialog;

import com.belrivio.badger.api.SpinnerCallback;
import com.belrivio.badger.alliance.ui.AllianceController;
import com.belrivio.badger.screen.stack.ViewController;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.navigation.FullScreenController;
import com.belrivio.badger.common.model.alliance.Alliance;

class AllianceInfoCallback extends SpinnerCallback<Alliance> {
   final WorldViewController owner;

   AllianceInfoCallback(WorldViewController view, ViewController controller) {
      super(controller);
      this.owner = view;
   }

   @Override
   public void onComplete() {
      // The base completion runs before the new screen is created and pushed.
      super.onComplete();
      AllianceController ac = new AllianceController();
      ac.init(new ViewKey("alliance/allianceInfoViewController"), this.getResult());
      this.owner.getTransitionHandler().push(FullScreenController.forScreen(ac));
   }
}
