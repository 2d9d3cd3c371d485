/*
 * Lists the special buff kinds, with lookup by ordinal position and a localized display name.
 */
package com.belrivio.badger.buff.special;

import com.belrivio.badger.common.i18n.Localizer;

public enum SpecialBuffType {
    SHIELD;

    public static SpecialBuffType fromOrdinal(int aOrdinal){
        // An ordinal outside the declared constants throws ArrayIndexOutOfBoundsException.
        return values()[aOrdinal];
    }

    public String getDisplayName() {
        // The key is built from the constant name, for example "SpecialBuffType.SHIELD".
        return Localizer.translate("enum", String.format("SpecialBuffType.%s", this));
    }
}
