/*
 * Stores a plain site's building uid and captured city, plus a held march and its owner info, all
 * bound to the owning Tile. assignMarch checks that the tile is mutable and refuses a second
 * march. setMarch then stores the march, derives marchOwner from it and marks the stationed-march
 * key. setTile derives marchOwner again whenever a march object is present.
 */
package com.belrivio.badger.common.model.map.tile;

import com.belrivio.badger.common.UncheckedException;
import com.belrivio.badger.common.model.PlayerDataKey;
import com.belrivio.badger.common.model.TrackingModel;
import com.belrivio.badger.common.model.army.March;
import com.belrivio.badger.common.model.army.MarchOwner;
import com.belrivio.badger.common.model.map.City;
import com.belrivio.badger.common.serialization.Flags;
import com.belrivio.badger.common.serialization.SerializedName;
import com.belrivio.badger.common.serialization.Since;

public class SiteState extends TrackingModel implements Upgradeable {

    @Flags
    private Tile tile;

    @SerializedName(value = "uid")
    private int uid;

    @Flags(value = 1)
    @SerializedName(value = "ca")
    private City capture;

    @Since(value = 10)
    @SerializedName(value = "m")
    private March march;

    @Flags(value = 1)
    @SerializedName(value = "ma")
    private MarchOwner marchOwner;

    /**
     * Returns null if cloning is refused; only the tile reference differs in the clone.
     */
    final SiteState copyForTile(Tile newTile) {
        SiteState copy = null;
        try {
            copy = (SiteState) super.clone();
        } catch (CloneNotSupportedException ex) {
            return copy;
        }
        copy.tile = newTile;
        return copy;
    }

    void setTile(Tile newTile) {
        tile = newTile;
        if (march != null) {
            marchOwner = march.getOwnerInfo();
        }
    }

    public boolean hasUid() {
        // A uid of 0 means no building; Tile.hasBuilding relies on this.
        return uid != 0;
    }

    public int getUid() {
        return this.uid;
    }

    public void setCapture(City city) {
        this.capture = city;
    }

    public City getCapture() {
        return this.capture;
    }

    /** The march object itself, when this state holds one (null once only the owner info is known). */
    March getHeldMarch() {
        return march;
    }

    public MarchOwner getMarch() {
        return this.marchOwner;
    }

    public int getMarchAmount() {
        // The march owner's high id, which Tile.getResourceCount reports for a site without a
        // building; 0 without a march.
        return this.marchOwner == null ? 0 : this.marchOwner.getHighId();
    }

    private void setMarch(March newMarch) {
        this.march = newMarch;
        if (this.march != null) {
            marchOwner = march.getOwnerInfo();
        } else {
            marchOwner = null;
        }
        this.markAll(PlayerDataKey.stationedMarch);
    }

    public void assignMarch(March newMarch) {
        // Throws on a frozen tile or when a march is already held.
        this.tile.checkMutable();
        if (this.march != null) {
            throw new UncheckedException();
        }
        this.setMarch(newMarch);
    }
}
