/*
 * Tracks one tile upgrade (region, tile, static data id and start time) and a map of per-region
 * control records keyed by region id. The upgrade duration comes from the tile's static record and
 * is cached in an unserialized field until reset. The region helpers create a RegionControl on
 * first write, mark that region as an item, and then rely on RegionControl's own setters to mark
 * each field, while readers treat a missing region as zero or false.
 */
package com.belrivio.badger.common.model.alliance;

import com.belrivio.badger.common.model.PlayerDataKey;
import com.belrivio.badger.common.model.TrackingModel;
import com.belrivio.badger.common.model.map.tile.Tile;
import com.belrivio.badger.common.model.map.tile.TileRecord;
import com.belrivio.badger.common.serialization.BadgerUtils;
import com.belrivio.badger.common.serialization.Dictionary;
import com.belrivio.badger.common.serialization.Flags;
import com.belrivio.badger.common.serialization.MapUtils;
import com.belrivio.badger.common.serialization.SerializedName;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

/*
 * Tile upgrade state and per-region control records.
 */
public class TerritoryTile extends TrackingModel {

    @SerializedName(value = "rid") private int regionID;
    @SerializedName(value = "tid") private int tileID;

    @SerializedName(value = "utd") private int upgradingTileDataID;
    @SerializedName(value = "ust") private int upgradeStartTime;

    /**
     * 0 means not looked up yet; only reset clears it, and it is not marked for tracking.
     */
    @Flags private int cachedDuration;

    @Dictionary(value = { Integer.class, RegionControl.class })
    @SerializedName(value = "crg")
    private HashMap<Integer, RegionControl> regions = new HashMap<>();

    public boolean isUpgrading() {
        // tileID is the only marker; reset zeroes it, so a tile with id 0 can't be shown as
        // upgrading.
        return tileID != 0;
    }

    public boolean isUpgradingAt(int time) {
        // Both bounds are strict: with start 1000 and duration 600, times 1001 to 1599 return
        // true, and 1000 and 1600 return false.
        return isUpgrading() && upgradeStartTime < time && upgradeStartTime + getUpgradeDuration() > time;
    }

    /** True while this region is the one being upgraded at the given time. */
    public boolean isActive(int region, int time) {
        return regionID == region && isUpgradingAt(time);
    }

    public void startUpgrade(int regionID, Tile tile, int time) {
        this.regionID = regionID;
        this.tileID = tile.getId();
        this.upgradingTileDataID = tile.getDataId();
        this.upgradeStartTime = time;

        // All four upgrade keys are marked together so they are sent as a consistent set.
        markAllFields(PlayerDataKey.upgradingRegionID, PlayerDataKey.upgradingTileID,
                PlayerDataKey.upgradingTileStaticDataID, PlayerDataKey.upgradeStartTime);
    }

    public void reset() {
        regionID = 0;
        tileID = 0;
        upgradingTileDataID = 0;
        upgradeStartTime = 0;
        // Clearing the cache makes the next getUpgradeDuration look up the record again.
        cachedDuration = 0;

        markAllFields(PlayerDataKey.upgradingRegionID, PlayerDataKey.upgradingTileID,
                PlayerDataKey.upgradingTileStaticDataID, PlayerDataKey.upgradeStartTime);
    }

    public int getTileID() {
        return tileID;
    }

    public int getUpgradingTileDataID() {
        return upgradingTileDataID;
    }

    public int getUpgradeStartTime() {
        return upgradeStartTime;
    }

    public int getUpgradeDuration() {
        // Needs upgradingTileDataID to resolve to a record; if that record's next time is 0, it is
        // looked up again on every call.
        if (cachedDuration == 0)
            cachedDuration = TileRecord.findById(upgradingTileDataID).getVillage().getNextTime();
        return cachedDuration;
    }

    public int getUpgradeEndTime() {
        // Example: start 1000 with duration 600 ends at 1600; it returns 0 when no tile is
        // upgrading.
        return !isUpgrading() ? 0 : upgradeStartTime + getUpgradeDuration();
    }

    public String getUpgradingTileName() {
        return TileRecord.findById(upgradingTileDataID).getDialogTitle();
    }


    public boolean isRegionConquered(int regionID) {
        RegionControl regionControl = regions.get(regionID);
        // A record with a conquered time of 0, as created by the other setters, does not count as
        // conquered.
        return regionControl != null && regionControl.getConqueredTime() != 0;
    }

    public boolean anyRegionConquered(Collection<Integer> regionIDs) {
        for (Integer regionID : regionIDs) {
            if (isRegionConquered(regionID))
                return true;
        }
        return false;
    }

    public RegionControl getRegion(int regionID) {
        return regions.get(regionID);
    }

    public void conquerRegion(int region, int time) {

        RegionControl regionControl = regions.get(region);
        if (regionControl == null) {
            regionControl = new RegionControl();
            regions = MapUtils.with(regions, region, regionControl);
        }
        // Conquering clears any disputing time; a time of 0 would leave the region reading as not
        // conquered.
        regionControl.setConqueredTime(time);
        regionControl.setDisputingTime(0);

        // The region is marked as an item even when it already existed, unlike the other setters,
        // which mark it only on creation.
        markItem(PlayerDataKey.regions, region);
    }

    /**
     * Only the map entry is dropped; the upgrade fields are left as they are, and the caller gets
     * the time value to apply.
     */
    public int removeRegion(int regionID) {
        regions = MapUtils.without(regions, regionID);
        removeItem(PlayerDataKey.regions, regionID);

        // half of the upgrading tile's base duration when the upgrade is in the removed region
        return this.regionID == regionID ?
                TileRecord.findById(getUpgradingTileDataID()).getVillage().getNextTime() / 2 : 0;
    }

    /**
     * Order follows the HashMap's key iteration, not region id order.
     */
    public ArrayList<Integer> getConqueredRegionIDs() {
        ArrayList<Integer> conqueredIDs = new ArrayList<>();
        for (Integer regionID : regions.keySet()) {
            if (isRegionConquered(regionID)) {
                conqueredIDs.add(regionID);
            }
        }
        return conqueredIDs;
    }

    public boolean isConqueredBefore(int regionID, int time) {
        // True when time is before the region's disputing time: disputing 500 and time 400 give
        // true, time 500 gives false.
        return regions.get(regionID) != null && time < regions.get(regionID).getDisputingTime();
    }

    public boolean isConqueredWithin(int regionID, int time, int duration) {
        // Conquered at 1000 with duration 300: time 1299 is true and 1300 is false; a record with
        // conquered time 0 compares against the duration alone.
        return regions.get(regionID) != null && time < regions.get(regionID).getConqueredTime() + duration;
    }

    /**
     * Keeps the larger value and returns the old one: a current 800 with occupiedTime 500 stays
     * 800 and returns 800, while a current 0 becomes 500 and returns 0.
     */
    public int updateDisputingTime(int regionID, int occupiedTime) {
        RegionControl regionControl = regions.get(regionID);
        if (regionControl == null) {
            regionControl = new RegionControl();
            regions = MapUtils.with(regions, regionID, regionControl);
            markItem(PlayerDataKey.regions, regionID);
        }
        int currentDisputing = BadgerUtils.unboxOrZero(regionControl.getDisputingTime());
        regionControl.setDisputingTime(Math.max(currentDisputing, occupiedTime));

        return currentDisputing;
    }

    public void setOccupiedTime(int regionID, int occupiedTime) {
        RegionControl regionControl = regions.get(regionID);
        if (regionControl == null) {
            regionControl = new RegionControl();
            regions = MapUtils.with(regions, regionID, regionControl);
            markItem(PlayerDataKey.regions, regionID);
        }
        regionControl.setOccupiedTime(occupiedTime);
    }


    /**
     * The three values are set in this order, and each setter marks its own key, so lords are
     * always set together with their bestow time and tribute id.
     */
    public void setRegionLord(int regionID, int lordID, int tributeTsdID, int time) {
        RegionControl regionControl = regions.get(regionID);
        if (regionControl == null) {
            regionControl = new RegionControl();
            regions = MapUtils.with(regions, regionID, regionControl);
            markItem(PlayerDataKey.regions, regionID);
        }
        regionControl.setBestowTime(time);
        regionControl.setTributeTsdID(tributeTsdID);
        regionControl.setLordID(lordID);
    }

    public boolean isLorded(int regionID) {
        RegionControl regionControl = regions.get(regionID);
        // Both the bestow time and the lord id must be nonzero; setting only the tribute id does
        // not make a region lorded.
        return regionControl != null && regionControl.getBestowTime() != 0 && regionControl.getLordID() != 0;
    }

    public int getBestowTime(int regionID) {
        RegionControl regionControl = regions.get(regionID);
        return regionControl == null ? 0 : regionControl.getBestowTime();
    }

    public void setTributeTsdID(int regionID, int tributeTsdID) {
        RegionControl regionControl = regions.get(regionID);
        if (regionControl == null) {
            regionControl = new RegionControl();
            regions = MapUtils.with(regions, regionID, regionControl);
            markItem(PlayerDataKey.regions, regionID);
        }
        regionControl.setTributeTsdID(tributeTsdID);
    }

    public int getTributeTsdID(int regionID) {
        RegionControl regionControl = regions.get(regionID);
        return regionControl == null ? 0 : regionControl.getTributeTsdID();
    }

    public int getLordID(int regionID) {
        return regions.get(regionID) == null ? 0 : regions.get(regionID).getLordID();
    }

    /**
     * Gives out the map as currently held; since adds and removes reassign regions to what
     * MapUtils returns, callers should read it again rather than keep it.
     */
    public HashMap<Integer, RegionControl> getRegions() {
        return regions;
    }

}
