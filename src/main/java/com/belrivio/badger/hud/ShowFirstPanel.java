/*
 * One-shot action that makes the first panel visible and starts it, finishing on the same frame it
 * runs.
 */
package com.belrivio.badger.hud;

import com.badlogic.gdx.scenes.scene2d.Action;

class ShowFirstPanel extends Action {
   final TickerView owner;

   ShowFirstPanel(TickerView view) {
      this.owner = view;
   }

   @Override
   public boolean act(float delta) {
      this.owner.firstPanel.setVisible(true);
      this.owner.firstPanel.start();
      return true;
   }
}
