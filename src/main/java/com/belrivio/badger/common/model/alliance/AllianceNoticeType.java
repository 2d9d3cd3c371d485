/*
 * Lists the kinds of alliance notice, each with the number of arguments its text takes. Parsing
 * matches the constant name exactly. Formatting looks up the localized text under the key
 * AllianceNoticeType.NAME in the enum table.
 */
package com.belrivio.badger.common.model.alliance;

import com.belrivio.badger.common.UncheckedException;
import com.belrivio.badger.common.i18n.Localizer;

public enum  AllianceNoticeType {
    KICK(1),
    JOIN(2),
    BADGE_CHANGE(1),
    ENTRUST(1),
    QUIT(1),
    BESTOW(2),
    PROCURE(2),
    DONATE(2),
    UPGRADE(3),
    UNDER_ATTACK(1),
    GET_CAPITAL(1),
    LOSE_CAPITAL(1),

    ;

    private int argCount;

    AllianceNoticeType(int argCount){
        this.argCount = argCount;
    }

    /**
     * Case-sensitive, and throws UncheckedException for any other string. A null name throws when
     * equals is called on it.
     */
    public static AllianceNoticeType fromString(String name){
        for(AllianceNoticeType type : AllianceNoticeType.values())
            if(name.equals(type.toString()))
                return type;

        throw new UncheckedException("Invalid type");
    }

    /**
     * The strings are passed as format arguments. For example, KICK looks up
     * AllianceNoticeType.KICK.
     */
    public String format(String[] textures) {
        return Localizer.translate("enum", String.format("AllianceNoticeType.%s", this), (Object[]) textures);
    }

    public int getArgCount() {
        return argCount;
    }
}
