package com.belrivio.badger.hud;

import com.badlogic.gdx.scenes.scene2d.Action;

// Moves the scroller left each frame until it has passed stopX.
class SlideLeftOne extends Action {
   final TickerView owner;

   SlideLeftOne(TickerView view) {
      this.owner = view;
   }

   /**
    * Completes once the scroller is left of stopX; otherwise moves a fixed 1.5 units per frame,
    * ignoring delta.
    */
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
