/*
 * Equipment categories whose display name is the lowercased constant name plus ".name" in the
 * "equipment" table.
 */
package com.belrivio.badger.common.model.equipment;

import com.belrivio.badger.common.i18n.Localizer;

public enum EquipmentType {
    WEAPON,
    ARMOR,
    BOTH;

    public String getLocalizedName() {
        return Localizer.translate("equipment", toString().toLowerCase() + ".name");
    }
}
