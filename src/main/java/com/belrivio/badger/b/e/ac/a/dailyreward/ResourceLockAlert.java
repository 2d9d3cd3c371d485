/*
 * Dismiss callback of the locked resource field alert. While the static
 * AlertType.resourceLockAlert flag is set and the city already holds its maximum number of
 * resource buildings, it clears the flag and sends RESOURCE_FIELD_LOCKED.
 */
package com.belrivio.badger.b.e.ac.a.dailyreward;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.bridge.AlertType;
import com.belrivio.badger.bridge.Services;

class ResourceLockAlert implements Runnable {
    final CityViewController cityView;

    ResourceLockAlert(CityViewController cityView_) {
        cityView = cityView_;
    }

    @Override
    public void run() {
        if (AlertType.resourceLockAlert) {
            PlayerState state = GameContext.getSession().getPlayer();
            if (state.getCity().getResourceBuildings().size() >= state.getCity().getMaxResourceBuilding()) {
                // The flag is cleared first, so later dismissals send nothing until something sets
                // it again.
                AlertType.resourceLockAlert = false;
                Services.messageSink.sendAlert(AlertType.RESOURCE_FIELD_LOCKED);
            }
        }
    }
}
