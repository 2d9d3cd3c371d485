/*
 * Pairs each crafting quality step with the item quality of the same name, and supplies that
 * step's button image path and localized label.
 */
package com.belrivio.badger.craft.quality;

import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.common.model.item.ItemQuality;

import java.util.Locale;

public enum CraftQuality {
    INFERIOR(ItemQuality.INFERIOR),
    COMMON(ItemQuality.COMMON),
    UNCOMMON(ItemQuality.UNCOMMON),
    RARE(ItemQuality.RARE),
    EPIC(ItemQuality.EPIC),
    LEGENDARY(ItemQuality.LEGENDARY);

    private ItemQuality qualityType;

    CraftQuality(ItemQuality qualityType) {
        this.qualityType = qualityType;
    }

    public ItemQuality getQualityType() {
        return qualityType;
    }

    public String getGradeImagePath() {
        // The number is the one-based position padded to three digits, so INFERIOR gives
        // button_grade_001.png and RARE gives button_grade_004.png. Reordering the constants
        // changes which image each one gets.
        return String.format(Locale.ROOT, "images_ext/button/button_grade_%03d.png", (ordinal() + 1));
    }

    public String getDisplayName() {
        return Localizer.translate("enum", String.format("CraftQualityType.%s", toString()));
    }
}
