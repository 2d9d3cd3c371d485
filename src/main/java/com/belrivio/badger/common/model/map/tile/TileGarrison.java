/*
 * Garrison state of a tile: the occupying army, bound to the owning Tile. copyForTile clones the
 * state for a copied tile and gives the copy its own army from Army.copy; if cloning is refused,
 * it returns null.
 */
package com.belrivio.badger.common.model.map.tile;

import com.belrivio.badger.common.model.TrackingModel;
import com.belrivio.badger.common.model.army.Army;
import com.belrivio.badger.common.serialization.Flags;
import com.belrivio.badger.common.serialization.SerializedName;
import com.belrivio.badger.common.serialization.Since;

public class TileGarrison extends TrackingModel implements Upgradeable {

    @Flags
    private Tile tile;

    @Since(value = 10)
    @SerializedName(value = "def")
    private Army occupants;

    final TileGarrison copyForTile(Tile newTile) {
        TileGarrison copy = null;
        try {
            copy = (TileGarrison) super.clone();
        } catch (CloneNotSupportedException ex) {
            return copy;
        }
        copy.tile = newTile;
        if (occupants != null) {
            copy.occupants = occupants.copy();
        }
        return copy;
    }

    /**
     * Called by Tile.setTerrain to bind the state to its tile.
     */
    void setTile(Tile newTile) {
        tile = newTile;
    }
}
