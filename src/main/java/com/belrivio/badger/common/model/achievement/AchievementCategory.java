/*
 * Three achievement categories, each with a localized name and an icon file chosen by its number.
 */
package com.belrivio.badger.common.model.achievement;

import com.belrivio.badger.common.i18n.Localizer;

import java.util.Locale;

public enum AchievementCategory {
    CITY(1), LEGION(2), HERO(3);

    private int iconNumber;

    AchievementCategory(int iconNumber) {
        this.iconNumber = iconNumber;
    }

    public String getName() {
        return Localizer.translate("enum", String.format("AchievementCategory.%s", this));
    }

    /**
     * The number is zero-padded to three digits, so LEGION gives mark_achievement002.png.
     */
    public String getIconPath() {
        return String.format(Locale.ROOT, "images_ext/icon/mark_achievement%03d.png", iconNumber);
    }

}
