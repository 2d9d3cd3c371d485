/*
 * Item categories. Those built with the no-argument constructor keep the default value -1.
 */
package com.belrivio.badger.common.model.item;

import com.belrivio.badger.common.i18n.Localizer;

public enum ItemType {
    INVALID(),
    RESOURCE(1),
    SHORTEN(2),
    BATTLE(3),
    BOX(),
    OTHERS(5),
    EQUIPMENT_INGREDIENT(),
    EQUIPMENT(4);

    private int mValue = -1;

    ItemType() {
    }

    ItemType(int value) {
        mValue = value;
    }

    public int getValue() {
        return mValue;
    }

    public String getDisplayName() {
        // The key comes from the constant name, e.g. "ItemType.BATTLE.name".
        return Localizer.translate("enum", String.format("ItemType.%s.name", name()));
    }
}
