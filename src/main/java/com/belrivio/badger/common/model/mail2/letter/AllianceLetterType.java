/*
 * Enumerates alliance letter kinds, stored by ordinal and localized through the "enum" table.
 */
package com.belrivio.badger.common.model.mail2.letter;

import com.belrivio.badger.common.i18n.Localizer;

public enum AllianceLetterType {
    KICK,
    JOIN,
    DENY,
    ROLE_CHANGE,
    BADGE_CHANGE,
    ENTRUST,
    BESTOW,
    INVITE,
    ATTACK,
    UNDER_ATTACK,
    GET_CAPITAL,
    LOSE_CAPITAL
    ;

    /**
     * Inverse of getIndex; reordering the constants changes which kind a stored number means.
     */
    public static AllianceLetterType fromIndex(int n){
        return AllianceLetterType.values()[n];
    }

    public int getIndex() {
        return this.ordinal();
    }

    public String getTitle() {
        // The key uses the constant name, e.g. AllianceLetterType.KICK.title.
        return Localizer.translate("enum", String.format("AllianceLetterType.%s.title", this));
    }

    public String getMessage() {
        return Localizer.translate("enum", String.format("AllianceLetterType.%s.message", this));
    }
}
