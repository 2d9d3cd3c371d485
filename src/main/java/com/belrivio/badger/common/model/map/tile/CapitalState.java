/*
 * Keeps the changing state of a capital tile: who holds it, capture counters, army entries,
 * stationed marches and troop counts, all bound to the owning Tile. Time values such as the
 * protection end and capture limit are stored as start offsets and completed by adding durations
 * from the tile record's capital definition, so the tile must be set before those getters run.
 * getStatus builds the territory status from the occupied amount, the captor and the protection
 * end. copyForTile clones the state for a copied tile and gives the copy its own entry and
 * troop-count maps.
 */
package com.belrivio.badger.common.model.map.tile;

import com.belrivio.badger.common.model.TrackingModel;
import com.belrivio.badger.common.model.alliance.AllianceBadgeSlot;
import com.belrivio.badger.common.model.army.March;
import com.belrivio.badger.common.model.map.Region;
import com.belrivio.badger.common.model.map.TerritoryStatus;
import com.belrivio.badger.common.serialization.Dictionary;
import com.belrivio.badger.common.serialization.Flags;
import com.belrivio.badger.common.serialization.SerializedName;
import com.belrivio.badger.common.serialization.Since;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class CapitalState extends TrackingModel implements Upgradeable {

    @Flags
    private Tile tile;

    @Flags(value = 1)
    @Since(value = 1)
    @SerializedName(value = "r")
    private Region owner;

    @SerializedName(value = "d")
    private boolean peaceful;
    @SerializedName(value = "ca")
    private int captor;
    @SerializedName(value = "cn")
    private String name;
    @SerializedName(value = "caa")
    private String shortName;
    @SerializedName(value = "cb")
    private int captureProgress;

    @Since(value = 1)
    @SerializedName(value = "cc")
    private int level;

    @Since(value = 1)
    @Dictionary(value = { Integer.class, ArmyEntry.class })
    @SerializedName(value = "h")
    private HashMap<Integer, ArmyEntry> entries;

    /**
     * Stored as an offset; read it through getProtectionEnd, which adds the record's protection
     * duration.
     */
    @SerializedName(value="ct")
    private int protectionEnd;

    @SerializedName(value = "oa")
    private int occupiedAmount;

    @SerializedName(value = "on")
    private String captorName;

    /**
     * Stored as an offset; 0 means no limit, and getCaptureLimit turns it into the full value.
     */
    @SerializedName(value = "ot")
    private int captureLimit;

    @Since(value = 10)
    @Dictionary(value = { Long.class, March.class })
    @SerializedName(value = "def")
    private HashMap<Long, March> marches;

    @Since(value = 1)
    @Dictionary(value = { Integer.class, Integer.class })
    @SerializedName(value = "tc")
    private HashMap<Integer, Integer> troopCounts;

    /**
     * On CloneNotSupportedException this returns null rather than throwing, and Tile.copy then
     * stores that null as the copy's capital.
     */
    final CapitalState copyForTile(Tile newTile) {
        CapitalState copy = null;
        try {
            copy = (CapitalState) super.clone();
        } catch (CloneNotSupportedException ex) {
            return copy;
        }
        copy.tile = newTile;
        if (this.entries != null) {
            copy.entries = new HashMap<>(this.entries);
        }
        if (this.troopCounts != null) {
            copy.troopCounts = new HashMap<>(this.troopCounts);
        }
        return copy;
    }

    void setTile(Tile newTile) {
        this.tile = newTile;
    }

    public Region getRegion() {
        return this.owner;
    }

    /**
     * Checks run in order. An occupied amount that differs from the captor is DISPUTE. Both at 0
     * is NEUTRAL. With both at 3 and a time before getProtectionEnd, the result is PROTECTED.
     * Because getProtectionEnd returns 0 when unset, a held capital with no protection end is
     * CONQUEST for any time of 0 or more.
     */
    public TerritoryStatus getStatus(int time) {
        TerritoryStatus status;
        if (this.occupiedAmount != this.captor) {
            status = TerritoryStatus.DISPUTE;
        } else if (this.occupiedAmount == 0) {
            status = TerritoryStatus.NEUTRAL;
        } else if (time < this.getProtectionEnd()) {
            status = TerritoryStatus.PROTECTED;
        } else {
            status = TerritoryStatus.CONQUEST;
        }
        return status;
    }

    public boolean isHostile() {
        return !this.peaceful;
    }

    public boolean isCaptured() {
        // This is the same match that lets getStatus get past DISPUTE, but it also requires a
        // non-zero captor.
        return this.captor != 0 && this.captor == this.occupiedAmount;
    }

    public int getCaptor() {
        return captor;
    }

    public String getName() {
        return this.name;
    }

    public String getShortName() {
        return this.shortName;
    }

    /** The conquering alliance's badge ("cb", beside its name "cn" and tag "caa"). */
    public int getCaptureProgress() {
        return this.captureProgress;
    }

    public int getOccupiedAmount() {
        return this.occupiedAmount;
    }

    public String getCaptorName() {
        return this.captorName;
    }

    /** The conquering alliance's slot by its tag ("caa"), e.g. [OAK]; the tile titles the capital by it. */
    public AllianceBadgeSlot getOwnerBadge() {
        // A new slot is built on every call.
        return new AllianceBadgeSlot(this.shortName);
    }

    public int getMaxTroops() {
        int maxTroops;
        // Picks the march that March.ORDER ranks highest, through a raw Comparator cast, and
        // returns its high id. The result is 0 when the map is null or empty. On ties the march
        // seen first stays, and HashMap iteration order is unspecified.
        if (this.marches == null) {
            maxTroops = 0;
        } else {
            March mostTroops = null;
            for (HashMap.Entry<Long, March> entry : marches.entrySet()) {
                mostTroops = mostTroops == null
                        || ((Comparator)March.ORDER).compare(mostTroops, entry.getValue()) < 0 ? entry.getValue() : mostTroops;
            }
            maxTroops = mostTroops == null ? 0 : mostTroops.getHighId();
        }
        return maxTroops;
    }

    public HashMap<Integer, Integer> getTroopCounts() {
        return this.troopCounts;
    }

    /** The capital's defence counts ("tc") by trap id, as the capital's defence view lists them. */
    public HashMap<Integer, Integer> getTrapCounts() {
        // Returns the same map object as getTroopCounts, so a change made through either getter
        // shows in both.
        return this.troopCounts;
    }

    public int getCaptureLimit() {
        // A stored 0 gives Integer.MAX_VALUE. Otherwise the record's occupation duration is added,
        // so a stored 1000 with a duration of 3600 gives 4600. Needs the tile to be set.
        return this.captureLimit == 0 ? Integer.MAX_VALUE
                : this.captureLimit + this.tile.getRecord().getCapital().getOccupationDuration();
    }

    public int getProtectionEnd() {
        // A stored 0 stays 0, so getStatus never reports PROTECTED. Otherwise the record's
        // protection duration is added, so 500 with 7200 gives 7700.
        return this.protectionEnd == 0 ? 0
                : this.protectionEnd + this.tile.getRecord().getCapital().getProtectionDuration();
    }

    public int getLevel() {
        return this.level;
    }

    public List<ArmyEntry> getEntries() {
        List entryList;
        // Without entries this returns the shared immutable Collections.EMPTY_LIST, so callers
        // must not add to the result. Otherwise it returns a fresh list sorted by ArmyEntry sort
        // index.
        if (this.entries == null) {
            entryList = Collections.EMPTY_LIST;
        } else {
            entryList = new ArrayList<>(this.entries.values());
            Collections.sort(entryList);
        }
        return entryList;
    }

    public boolean isShielded() {
        // Shielding comes from the tile record's capital definition, not from any field of this
        // state.
        return this.tile.getRecord().getCapital().isSpecial();
    }
}
