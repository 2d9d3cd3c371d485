/*
 * Runnable that simply shows the world guide on the owning world view.
 */
package com.belrivio.badger.tiledialog;

class WorldGuideTask implements Runnable {
   final WorldViewController owner;

   WorldGuideTask(WorldViewController view) {
      this.owner = view;
   }

   @Override
   public void run() {
      this.owner.showWorldGuide();
   }
}
