/*
 * After the player profile request completes, opens the player detail screen with the fetched
 * profile, wrapped full-screen and pushed onto the world view's transition stack.
 */
package com.belrivio.badger.tiledialog;

import com.belrivio.badger.api.SpinnerCallback;
import com.belrivio.badger.player.detail.PlayerDetailController;
import com.belrivio.badger.screen.stack.ViewController;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.navigation.FullScreenController;
import com.belrivio.badger.common.model.player.PlayerProfile;

class PlayerInfoCallback extends SpinnerCallback<PlayerProfile> {
   final WorldViewController owner;

   PlayerInfoCallback(WorldViewController view, ViewController controller) {
      super(controller);
      this.owner = view;
   }

   @Override
   public void onComplete() {
      // Base completion handling runs first, before the detail controller is built and pushed.
      super.onComplete();
      PlayerDetailController pc = new PlayerDetailController();
      pc.enterWithInfo(new ViewKey("player/playerViewController"), this.getResult());
      this.owner.getTransitionHandler().push(FullScreenController.forScreen(pc));
   }
}
