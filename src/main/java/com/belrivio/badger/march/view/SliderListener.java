/*
 * Keeps a troop entry's count in step with its slider. Each value change writes the event code
 * into the entry and refreshes the selection screen's totals.
 */
package com.belrivio.badger.march.view;

import com.belrivio.badger.flow.PooledEventHandler;
import com.belrivio.badger.flow.PooledUiEvent;
import com.belrivio.badger.march.unit.TroopEntry;

class SliderListener implements PooledEventHandler {
   final TroopListAdapter adapter;
   final TroopEntry troop;

   SliderListener(TroopListAdapter a, TroopEntry e) {
      adapter = a;
      troop = e;
   }

   @Override
   public void onEvent(PooledUiEvent event) {
      switch (event.getType()) {
         case SLIDER_VALUE_CHANGED:
            troop.count = event.getCode();
            adapter.screen.updateTotals();
            break;
      }
   }
}
