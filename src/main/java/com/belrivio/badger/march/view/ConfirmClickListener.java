/*
 * Runs the checks that come before a march starts and lets the player confirm each one. A click
 * calls confirmAndStart. If the player's city is protected and the target check passes, a warning
 * dialog appears, and its confirm action reaches confirmCost through ProceedRunnable. Otherwise
 * confirmCost runs at once. confirmCost shows a price dialog when the selected items cost cash,
 * and runs the shared MarchStartRunnable directly when the cost is zero.
 */
package com.belrivio.badger.march.view;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.belrivio.badger.anim.ClickDetectListener;
import com.belrivio.badger.common.ErrorCode;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.dialog.Dialog;
import com.belrivio.badger.dialog.DialogBuilder;

class ConfirmClickListener extends ClickDetectListener {

   final ItemSelectScreen screen;
   /**
    * Both branches of confirmCost use this runnable, so the march starts the same way after the
    * price dialog as it does with no dialog.
    */
   Runnable onConfirmed = new MarchStartRunnable(this);

   ConfirmClickListener(ItemSelectScreen a) {
      super();
      screen = a;
   }

   @Override
   public void onClick(InputEvent event, float x, float y) {
      confirmAndStart();
   }

   public void confirmAndStart() {
      // first check protection status and relevant action
      int plantCost = screen.march.getResourceCount();
      // The tile's resource count is the value the target check is given.
      if (screen.model.getCity().isCityProtected()
            && screen.model.getMarches().isTargetValid(plantCost)) {
         Dialog dialog = new DialogBuilder().setView(Dialog.DISMISS_VIEW)
               .setTitle(Localizer.translate("ui", "dialog.ok")).setMessage(Localizer
                  .translate("ui", "march.protect.remove.alert"))
               .setConfirmAction(new ProceedRunnable(this)).build();
         screen.stage.show(dialog);
      }
      else {
         confirmCost();
      }
   }

   public void confirmCost() {
      int totalCost = screen.getTotalCost();
      if (totalCost > 0) {
         if (totalCost > screen.model.getInventory().getCash()) {
            // This throws before any dialog is built, so the player is not asked to pay more cash
            // than the inventory holds.
            throw ErrorCode.GENERAL_INSUFFICIENT_CASH.toException();
         }
         Dialog dialog = new DialogBuilder().setView(Dialog.DISMISS_VIEW)
            .setTitle(Localizer.translate("ui", "dialog.ok")).setMessage(Localizer
               .translate("ui", "march.item.alert", totalCost))
            .setConfirmAction(onConfirmed).build();
         screen.stage.show(dialog);
      }
      else {
         onConfirmed.run();
      }
   }
}
