/*
 * Lists the sources of resource buffs. Each source except ALL looks up its name in the enum bundle
 * under a key such as ResourceBuffType.VIP, and ALL returns null.
 */
package com.belrivio.badger.common;

import com.belrivio.badger.common.i18n.Localizer;

public enum ResourceBuffType {
    TILE, VIP, POLICY, RESEARCH, ITEM, ADVISOR, ALL;
    
    public String getLocalizedName() {
        return this == ALL ? null : Localizer.translate("enum", String.format("ResourceBuffType.%s", this));
    }
}
