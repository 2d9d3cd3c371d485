package com.belrivio.badger.common.model.alliance;

import com.belrivio.badger.common.serialization.SerializedName;

public class AllianceBadgeSlot {
    @SerializedName("a")
    private String tag;

    @SerializedName("b")
    private int badgeIndex;

    @SerializedName("m")
    private String message;

    public String getBracketedTag() {
        // A tag of ABC gives [ABC]. A null tag gives [null].
        return "[" + tag + "]";
    }

    public AllianceBadge getBadge() {
        // badgeIndex is used as the badge id.
        return AllianceBadge.getById(badgeIndex);
    }

    public String getMessage() {
        return message;
    }
}
