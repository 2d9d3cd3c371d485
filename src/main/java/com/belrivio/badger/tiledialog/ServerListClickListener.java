package com.belrivio.badger.tiledialog;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.belrivio.badger.GameContext;
import com.belrivio.badger.anim.ClickDetectListener;

class ServerListClickListener extends ClickDetectListener {
   final ThroneDialog owner;

   ServerListClickListener(ThroneDialog dialog) {
      this.owner = dialog;
   }

   /**
    * Asks the server for the list; ServerListCallback opens the result screen when it arrives.
    */
   @Override
   public void onClick(InputEvent event, float x, float y) {
      super.onClick(event, x, y);
      GameContext.getSession().getAccountController().fetchServerList(new ServerListCallback(this, this.owner));
   }
}
