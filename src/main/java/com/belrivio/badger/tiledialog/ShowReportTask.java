/*
 * Runnable handing the stored march and the world view's selected tile to the session's relayMarch
 * call.
 */
package com.belrivio.badger.tiledialog;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.common.model.army.March;

class ShowReportTask implements Runnable {
   final March report;
   final WorldViewController owner;

   ShowReportTask(WorldViewController view, March march) {
      this.owner = view;
      this.report = march;
   }

   @Override
   public void run() {
      // The tile is read at run time, not at construction.
      GameContext.getSession().getMarch().relayMarch(this.report, this.owner.selectedTile);
   }
}
