/*
 * Six item quality grades, looked up from 1-based level numbers and given localized display names.
 */
package com.belrivio.badger.common.model.item;

import com.belrivio.badger.common.i18n.Localizer;

public enum ItemQuality {
    INFERIOR(),   // 1
    COMMON(),     // 2
    UNCOMMON(),   // 3
    RARE(),       // 4
    EPIC(),       // 5
    LEGENDARY();  // 6

    public static ItemQuality fromLevel(int level) {
        // Declaration order is the level. Level 3 gives values()[2], UNCOMMON, and levels 0 or 7
        // give null.
        if (1 <= level && level <= 6) {
            return ItemQuality.values()[level - 1];
        }
        return null;
    }

    public String getDisplayName() {
        return Localizer.translate("enum", "ItemQuality." + this.toString());
    }
}
