/*
 * Toggles the march help popup on the troop selection screen. Each click either attaches the popup
 * to the control group or removes it. The popup is created and laid out only on first use, and the
 * screen keeps it for later clicks.
 */
package com.belrivio.badger.march.view;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.belrivio.badger.anim.ClickDetectListener;
import com.belrivio.badger.army.view.MarchHeroHelpView;
import com.belrivio.badger.ui.actors.UiNode;

class HelpClickListener extends ClickDetectListener {

   final TroopSelectScreen screen;

   HelpClickListener(TroopSelectScreen a) {
      this.screen = a;
   }

   @Override
   public void onClick(InputEvent event, float x, float y) {
      // A popup that was built earlier but removed has a null parent, so it is attached again
      // without being rebuilt.
      if (screen.helpPopup == null || screen.helpPopup.getParent() == null) {
         // if it is not open yet
         // initiate popup view and add to stage
         if (screen.helpPopup == null) {
            screen.helpPopup = new MarchHeroHelpView();
            screen.helpPopup.getSpec().x = 135;
            // This offsets the popup down by its own height less 20, so a popup 200 high sits at y
            // = -180.
            screen.helpPopup.getSpec().y = -screen.helpPopup.getSpec().height
               + 20;
            screen.helpPopup.build();
            screen.helpPopup.applyLayout(screen.getViewModel());
         }

         screen.getView().findGroup("controlGroup").addActor(screen.helpPopup);
      }
      else {
         // close
         screen.helpPopup.remove();
      }
   }
}
