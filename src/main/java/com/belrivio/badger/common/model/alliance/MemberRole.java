/*
 * Ranks alliance roles from highest to lowest. Declaration order matters: Member stores the
 * ordinal and compares ordinals for permissions, and fromOrdinal indexes values() directly,
 * throwing for anything outside 0..3.
 */
package com.belrivio.badger.common.model.alliance;

import com.belrivio.badger.common.i18n.Localizer;

public enum MemberRole {
    MASTER,
    COMMANDER,
    NORMAL,
    INTERN;

    public static MemberRole fromOrdinal(int ordinal) {
        return MemberRole.values()[ordinal];
    }

    public int getOrdinal() {
        return ordinal();
    }

    public String getDisplayName() {
        // Builds a key such as "MemberRole.MASTER.name" and looks it up in the "enum" table.
        return Localizer.translate("enum", String.format("MemberRole.%s.name", this.name()), new Object[0]);
    }

    public String getIconPath() {
        String path = "";
        switch (this) {
            case MASTER:
                path = "images_ext/icon/mark_king.png";
                break;
            case COMMANDER:
                path = "images_ext/icon/mark_commander.png";
                break;
            case NORMAL:
                path = "images_ext/icon/mark_general.png";
                break;
            case INTERN:
                path = "images_ext/icon/mark_probation.png";
                break;
        }
        return path;
    }
}
