/*
 * Names the six player-menu buttons and derives each one's three state image paths and its
 * localized title from a lowercase key.
 */
package com.belrivio.badger.player.model;

import com.belrivio.badger.common.i18n.Localizer;

public enum PlayerButtonType {
    INFO("info"),
    SKILL("skill"),
    MAIL("mail"),
    RANKING("ranking"),
    INVITE("invite"),
    OPTION("option");

    /**
     * Lowercase key used in both image paths and the translation key, for example "mail" for MAIL.
     */
    private String key;

    PlayerButtonType(String key) {
        this.key = key;
    }

    public String getNormalImage() {
        // The suffixes 001, 002 and 003 select the normal, pressed and disabled image; MAIL gives
        // images_ext/button/button_lord_mail_001.png here.
        return String.format("images_ext/button/button_lord_%s_001.png", key);
    }

    public String getPressedImage() {
        return String.format("images_ext/button/button_lord_%s_002.png", key);
    }

    public String getDisabledImage() {
        return String.format("images_ext/button/button_lord_%s_003.png", key);
    }

    public String getTitle() {
        // Looks up "PlayerButtonType.<key>" in the "enum" table, for example
        // "PlayerButtonType.mail".
        return Localizer.translate("enum", String.format("PlayerButtonType.%s", key));
    }
}
