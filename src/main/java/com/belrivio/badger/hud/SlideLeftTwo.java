/*
 * Slides the scroller left 1.5 units each call regardless of delta; an x equal to stopX still
 * moves once more before finishing.
 */
package com.belrivio.badger.hud;

import com.badlogic.gdx.scenes.scene2d.Action;

class SlideLeftTwo extends Action {
   final TickerView owner;

   SlideLeftTwo(TickerView view) {
      this.owner = view;
   }

   @Override
   public boolean act(float delta) {
      if(this.owner.scroller.getX() < this.owner.stopX) {
         return true;
      } else {
         this.owner.scroller.moveBy(-1.5F, 0.0F);
         return false;
      }
   }
}
