/*
 * Holds the PlayerState shared by city parts; subclasses read it once setState has run.
 */
package com.belrivio.badger.common.model.player;

import com.belrivio.badger.common.model.TrackingModel;
import com.belrivio.badger.common.serialization.Flags;

public class CityModel extends TrackingModel {
    @Flags
    protected PlayerState state;

    public void setState(PlayerState state) {
        this.state = state;
    }
}
