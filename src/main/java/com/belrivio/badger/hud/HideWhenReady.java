/*
 * Polls the owner's second panel each frame; once it reports finished, the action hides and stops
 * it and ends, returning false until then.
 */
package com.belrivio.badger.hud;

import com.badlogic.gdx.scenes.scene2d.Action;

class HideWhenReady extends Action {
   final TickerView owner;

   HideWhenReady(TickerView view) {
      this.owner = view;
   }

   @Override
   public boolean act(float delta) {
      if(this.owner.secondPanel.isFinished()) {
         this.owner.secondPanel.setVisible(false);
         this.owner.secondPanel.stop();
         return true;
      } else {
         return false;
      }
   }
}
