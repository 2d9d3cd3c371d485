/*
 * Holds an attendance counter for one date value; the counter can only be raised or lowered
 * through addAttendance, which also flags it for change tracking.
 */
package com.belrivio.badger.common.model.alliance;

import com.belrivio.badger.common.model.PlayerDataKey;
import com.belrivio.badger.common.model.TrackingModel;
import com.belrivio.badger.common.serialization.SerializedName;

public class AllianceAttendance extends TrackingModel {

    @SerializedName(value = "date") private int date;
    @SerializedName(value = "atte") private int attendance;

    public int getDate() {
        return date;
    }

    /**
     * The amount may be negative; the sum is not bounded, and the whole attendance key is marked
     * after every call.
     */
    public void addAttendance(int amount) {
        attendance += amount;
        markAll(PlayerDataKey.attendance);
    }
}
