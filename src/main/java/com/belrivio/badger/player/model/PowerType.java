/*
 * Lists the five rows of the power table; each gives a localized label and formats one
 * PlayerProfile value with PriceFormatter.
 */
package com.belrivio.badger.player.model;

import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.common.model.player.PlayerProfile;
import com.belrivio.badger.flow.TimeFormatter.PriceFormatter;

public enum PowerType {
    CITY,
    ARMY,
    HERO,
    RESEARCH,
    DEFENSE;

    public String getLabel() {
        // The key uses the uppercase constant name, for example "PlayerDetailPowerType.CITY".
        return Localizer.translate(
                "enum",
                "PlayerDetailPowerType." + toString()
        );
    }

    /**
     * Each constant reads a different profile getter; all five are matched, so the null default is
     * not reached by current values.
     */
    public String formatValue(PlayerProfile profile) {
        switch (this) {
            case CITY:
                return PriceFormatter.format(profile.getPendingCount());

            case ARMY:
                return PriceFormatter.format(profile.getPendingAmount());

            case HERO:
                return PriceFormatter.format(profile.getPendingHours());

            case RESEARCH:
                return PriceFormatter.format(profile.getPendingRate());

            case DEFENSE:
                return PriceFormatter.format(profile.getPendingDays());

            default:
                return null;
        }
    }
}
