/*
 * Click listener that runs the base click handling and then asks the owning throne dialog to go
 * back.
 */
package com.belrivio.badger.tiledialog;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.belrivio.badger.anim.ClickDetectListener;

class CloseClickListener extends ClickDetectListener {
   final ThroneDialog owner;

   CloseClickListener(ThroneDialog dialog) {
      this.owner = dialog;
   }

   @Override
   public void onClick(InputEvent event, float x, float y) {
      super.onClick(event, x, y);
      this.owner.handleBack();
   }
}
