package com.belrivio.badger.tiledialog;

import com.badlogic.gdx.scenes.scene2d.Action;

class StatusUpdateAction extends Action {
   final ThroneDialog owner;

   StatusUpdateAction(ThroneDialog dialog) {
      this.owner = dialog;
   }

   // Never completes, so it runs on every frame.
   @Override
   public boolean act(float delta) {
      this.owner.updateStatus();
      return false;
   }
}
