/*
 * Names the two kinds of shop log entries, with an int index for storage and a localized label for
 * display.
 */
package com.belrivio.badger.common.model.alliance;

import com.belrivio.badger.common.i18n.Localizer;

public enum AllianceShopLogType {
    PROCURE,
    PURCHASE;

    public static AllianceShopLogType fromIndex(int index) {
        // Index is the ordinal, so PROCURE is 0 and PURCHASE is 1; reordering the constants
        // changes what stored logs mean.
        return values()[index];
    }

    public int getIndex() {
        return ordinal();
    }

    public String getLabel() {
        // Looks up the key "AllianceShopLogType.PURCHASE.name" in the "enum" table for PURCHASE,
        // for example.
        return Localizer.translate("enum", String.format("AllianceShopLogType.%s.name", name()));
    }


}
