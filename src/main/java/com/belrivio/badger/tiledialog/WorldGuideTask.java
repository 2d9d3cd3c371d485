package com.belrivio.badger.tiledialog;

class RefreshTask implements Runnable {
   final WorldViewController owner;

   RefreshTask(WorldViewController view) {
      this.owner = view;
   }

   @Override
   public void run() {
      this.owner.showWorldGuide();
   }
}
