/*
 * Lists the three player detail sections, each with the vertical offset PlayerDetailTableView
 * places it at and a localized title.
 */
package com.belrivio.badger.player.model;

import com.belrivio.badger.common.i18n.Localizer;

public enum PlayerDetailType {
    POLICY(0),
    POWER(232),
    ACHIEVEMENT(594);

    private int value;

    PlayerDetailType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * The key comes from the lowercased constant name, so POWER looks up
     * "player.detail.powerTitle" in the "ui" table.
     */
    public String getTitle() {
        return Localizer.translate(
                "ui",
                String.format(
                        "player.detail.%sTitle",
                        toString().toLowerCase()
                )
        );
    }
}
