package com.belrivio.badger.tiledialog;

import com.belrivio.badger.api.Callback;
import com.belrivio.badger.common.model.alliance.ThroneStatus;

class ModelUpdateCallback extends Callback<ThroneStatus> {
   final ThroneDialog owner;

   ModelUpdateCallback(ThroneDialog dialog) {
      this.owner = dialog;
   }

   @Override
   public void onResult(ThroneStatus status) {
      this.owner.state = status.getState();
      this.owner.holder = status.getHolder();
      this.owner.progress = status.getProgress() + this.owner.tile.getThroneInfo().getProgressOffset();
      this.owner.refresh();
      super.onResult(status);
   }
}
