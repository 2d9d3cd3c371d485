package com.belrivio.badger.common.model.alliance;

import com.belrivio.badger.common.serialization.SerializedName;

public class AllianceBadgeSlot {
    @SerializedName("a")
    private String tag;

    @SerializedName("b")
    private int badgeIndex;

    @SerializedName("m")
    private String message;

    public AllianceBadgeSlot() {
    }

    /** A slot of the tag alone (no badge, no message), as a capital's tile names its holder. */
    public AllianceBadgeSlot(String tag) {
        this.tag = tag;
    }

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
