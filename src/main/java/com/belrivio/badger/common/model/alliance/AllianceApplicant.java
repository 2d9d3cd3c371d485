/*
 * Holds one alliance applicant as serialized read-only data: an id, the apply time, a name and two
 * int scores under the keys "pr" and "migh". There are only getters, so nothing here marks changes
 * through the tracking base.
 */
package com.belrivio.badger.common.model.alliance;

import com.belrivio.badger.common.model.TrackingModel;
import com.belrivio.badger.common.serialization.SerializedName;

public class AllianceApplicant extends TrackingModel {

    @SerializedName(value = "id") private int applicantID;
    @SerializedName(value = "time") private int applyTime;
    @SerializedName(value = "name") private String name;
    @SerializedName(value = "pr") private int power;
    @SerializedName(value = "migh") private int might;

    public int getApplicantID() {
        return applicantID;
    }

    public String getName() {
        return name;
    }

    public int getPower() {
        return power;
    }

    public int getMight() {
        return might;
    }

    public int getApplyTime() {
        return applyTime;
    }

}
