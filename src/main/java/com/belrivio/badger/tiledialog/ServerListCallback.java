/*
 * Receives the fetched server list and pushes a server list screen initialised with it onto the
 * throne dialog's transition stack.
 */
package com.belrivio.badger.tiledialog;

import com.belrivio.badger.api.SpinnerCallback;
import com.belrivio.badger.server.ui.ServerListController;
import com.belrivio.badger.screen.stack.ViewController;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.common.model.server.ServerListResponse;

class ServerListCallback extends SpinnerCallback<ServerListResponse> {
   final ServerListClickListener owner;

   ServerListCallback(ServerListClickListener listener, ViewController controller) {
      super(controller);
      this.owner = listener;
   }

   @Override
   public void onResult(ServerListResponse result) {
      super.onResult(result);
      ServerListController controller = new ServerListController();
      controller.init(new ViewKey("server/serverListViewController"), result);
      // owner is the click listener, so owner.owner is the throne dialog that supplies the
      // transition handler; this controller is pushed unwrapped.
      this.owner.owner.getTransitionHandler().push(controller);
   }
}
