/*
 * Holds a read-only summary of an alliance: identity, counts, power, kills, attendance and master
 * name. Several fields share serialized keys with Alliance (name, as, desc, bi, memc, mgt, pb,
 * mn). The id key is _id, and max member count, kill count and attendance appear only here. Only
 * the alias getter does any work.
 */
package com.belrivio.badger.common.model.alliance;

import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.common.serialization.SerializedName;

public class AllianceSummary {
    @SerializedName("_id")
    private int id;

    @SerializedName("name")
    private String name;

    @SerializedName("as")
    private String alias;

    @SerializedName("desc")
    private String description;

    @SerializedName("bi")
    private int badgeID;

    @SerializedName("memc")
    private int memberCount;

    @SerializedName("mmc")
    private int maxMemberCount;

    @SerializedName("mgt")
    private long power;

    @SerializedName("kill")
    private long killCount;

    @SerializedName("pb")
    private boolean publicness;

    @SerializedName("atte")
    private int attendance;

    @SerializedName("mn")
    private String masterName;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * Formats the alias and name through the alliance.alias.format text, passing alias as the
     * first argument and name as the second.
     */
    public String getAliasName() {
        return Localizer.translate("ui",
                "alliance.alias.format",
                alias,
                name);
    }

    public String getDescription() {
        return description;
    }

    public int getMemberCount() {
        return memberCount;
    }

    public long getPower() {
        return power;
    }

    public long getKillCount() {
        return killCount;
    }

    public boolean isPublic() {
        return publicness;
    }

    /**
     * A value read from the summary data, kept apart from Alliance's fixed member cap.
     */
    public int getMaxMemberCount() {
        return maxMemberCount;
    }

    public int getAttendance() {
        return attendance;
    }

    public String getMasterName() {
        return masterName;
    }

    public int getBadgeID(){
        return badgeID;
    }
}
