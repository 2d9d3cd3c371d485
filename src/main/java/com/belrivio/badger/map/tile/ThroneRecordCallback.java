/*
 * Receives the throne holder's profile for a RegionInfoView. When the profile is not null, it
 * sends the display name back as REGION_NAME_RECEIVED with code 1, which the view shows in place
 * of any alliance tag.
 */
package com.belrivio.badger.map.tile;

import com.belrivio.badger.api.Callback;
import com.belrivio.badger.common.model.player.PlayerProfile;
import com.belrivio.badger.flow.PooledUiEvent;
import com.belrivio.badger.flow.UiEventType;

class ThroneRecordCallback extends Callback<PlayerProfile> {
    final RegionInfoView owner;

    ThroneRecordCallback(RegionInfoView owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(PlayerProfile result) {
        super.onResult(result);

        if (result != null) {
            PooledUiEvent.dispatch(owner, UiEventType.REGION_NAME_RECEIVED, 1,
                    result.getDisplayName());
        }
    }
}
