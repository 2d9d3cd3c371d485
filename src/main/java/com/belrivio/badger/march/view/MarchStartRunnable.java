/*
 * Starts the march once every confirmation has passed. It leaves the item screen, sends the march
 * with the troop ids, counts and item ids, marks each selected item as used, and plays the march
 * start sound.
 */
package com.belrivio.badger.march.view;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.common.model.item.Item;
import com.belrivio.badger.sound.SoundManager;
import com.belrivio.badger.sound.SoundType;

class MarchStartRunnable implements Runnable {

   final ConfirmClickListener listener;

   MarchStartRunnable(ConfirmClickListener a) {
      listener = a;
   }

   @Override
   public void run() {
      listener.screen.handleBack();
      GameContext.getSession().getMarch().startMarch(listener.screen.march,
            listener.screen.getTroopIds(),
            listener.screen.getTroopCounts(),
            listener.screen.getItemIds());

      for (Item item : listener.screen.selectedItems) {
         GameContext.getSession().getPlayerActions().useItem(item);
      }
      SoundManager.playSound(SoundType.START_MARCH);
   }
}
