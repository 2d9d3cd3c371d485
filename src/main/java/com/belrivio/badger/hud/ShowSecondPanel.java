/*
 * One-shot action that shows and starts the second panel, then hides the first without stopping
 * it, finishing immediately.
 */
package com.belrivio.badger.hud;

import com.badlogic.gdx.scenes.scene2d.Action;

class ShowSecondPanel extends Action {
   final TickerView owner;

   ShowSecondPanel(TickerView view) {
      this.owner = view;
   }

   @Override
   public boolean act(float delta) {
      this.owner.secondPanel.setVisible(true);
      this.owner.secondPanel.start();
      this.owner.firstPanel.setVisible(false);
      return true;
   }
}
