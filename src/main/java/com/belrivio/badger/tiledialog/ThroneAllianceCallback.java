/*
 * Copies badge, name and master name from the fetched alliance into the throne dialog, then
 * rebuilds it before base result handling.
 */
package com.belrivio.badger.tiledialog;

import com.belrivio.badger.api.Callback;
import com.belrivio.badger.common.model.alliance.Alliance;
import com.belrivio.badger.common.model.alliance.AllianceBadge;

class ThroneAllianceCallback extends Callback<Alliance> {
   final ThroneDialog owner;

   ThroneAllianceCallback(ThroneDialog dialog) {
      this.owner = dialog;
   }

   @Override
   public void onResult(Alliance status) {
      this.owner.alliance = AllianceBadge.getById(status.getBadgeID());
      this.owner.allianceName = status.getName();
      // With no master the name becomes an empty string.
      this.owner.allianceMasterName = status.getMaster() != null ? status.getMaster().getName() : "";
      this.owner.rebuild();
      super.onResult(status);
   }
}
