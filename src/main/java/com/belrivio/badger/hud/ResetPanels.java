/*
 * One-shot action that starts the second panel, then hides and stops the first, completing on its
 * first call.
 */
package com.belrivio.badger.hud;

import com.badlogic.gdx.scenes.scene2d.Action;

class ResetPanels extends Action {
   final TickerView owner;

   ResetPanels(TickerView view) {
      this.owner = view;
   }

   @Override
   public boolean act(float delta) {
      this.owner.secondPanel.start();
      this.owner.firstPanel.setVisible(false);
      this.owner.firstPanel.stop();
      return true;
   }
}
