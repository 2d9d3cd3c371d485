/*
 * Holds the per-region timestamps and lord data used by TerritoryTile: occupied, conquered,
 * disputing and bestow times, a tribute id and a lord id. Each setter assigns one field and marks
 * that field's own key for change tracking. TerritoryTile treats 0 as unset: a conquered time of 0
 * means not conquered, and a bestow time or lord id of 0 means not lorded.
 */
package com.belrivio.badger.common.model.alliance;

import com.belrivio.badger.common.model.PlayerDataKey;
import com.belrivio.badger.common.model.TrackingModel;
import com.belrivio.badger.common.serialization.SerializedName;

public class RegionControl extends TrackingModel {

    @SerializedName(value = "o") private int occupiedTime;
    @SerializedName(value = "c") private int conqueredTime;
    @SerializedName(value = "d") private int disputingTime;

    @SerializedName(value = "b") private int bestowTime;
    @SerializedName(value = "t") private int tributeTsdID;

    @SerializedName(value = "lid") private int lordID;


    /**
     * This value has no getter here; it is written and tracked, and read back only through
     * serialization.
     */
    public void setOccupiedTime(int occupiedTime) {
        this.occupiedTime = occupiedTime;
        markAll(PlayerDataKey.occupiedTime);
    }

    public int getConqueredTime() {
        return conqueredTime;
    }

    public void setConqueredTime(int conqueredTime) {
        this.conqueredTime = conqueredTime;
        markAll(PlayerDataKey.conqueredTime);
    }

    public int getDisputingTime() {
        return disputingTime;
    }

    public void setDisputingTime(int disputingTime) {
        this.disputingTime = disputingTime;
        markAll(PlayerDataKey.disputingTime);
    }

    public int getBestowTime() {
        return bestowTime;
    }
    public void setBestowTime(int bestowTime) {
        this.bestowTime = bestowTime;
        markAll(PlayerDataKey.bestowTime);
    }

    public int getTributeTsdID() {
        return tributeTsdID;
    }
    public void setTributeTsdID(int tributeTsdID) {
        this.tributeTsdID = tributeTsdID;
        markAll(PlayerDataKey.tributeTsdID);
    }

    public int getLordID() {
        return lordID;
    }
    /**
     * TerritoryTile.setRegionLord calls this after setBestowTime and setTributeTsdID, so all three
     * keys are marked.
     */
    public void setLordID(int LordID) {
        this.lordID = LordID;
        markAll(PlayerDataKey.lordID);
    }
}
