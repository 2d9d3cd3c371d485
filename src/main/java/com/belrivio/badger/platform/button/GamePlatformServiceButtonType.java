/*
 * Lists the platform service buttons; each constant's image key builds its normal and pressed icon
 * paths, and its constant name builds a localization key for its label.
 */
package com.belrivio.badger.platform.button;

import com.belrivio.badger.common.i18n.Localizer;

public enum GamePlatformServiceButtonType {

    GUEST("guest"),
    GOOGLE("google"),
    FACEBOOK("facebook"),
    TWITTER("twitter"),
    ACHIEVEMENT("achievement"),
    LEADER_BOARD("leader_board"),
    RECORDING("recording");


    private String imageKey;

    GamePlatformServiceButtonType(String imageKey) {
        this.imageKey = imageKey;
    }

    /**
     * For example, LEADER_BOARD gives images_ext/icon/button_leader_board_001.png; the pressed
     * variant ends in _002.
     */
    public String normalIconPath() {
        return "images_ext/icon/button_" + imageKey + "_001.png";
    }

    public String pressedIconPath() {
        return "images_ext/icon/button_" + imageKey + "_002.png";
    }

    public String displayName() {
        // The key uses the constant name, such as GamePlatformServiceButtonType.GOOGLE, under the
        // enum table.
        return Localizer.translate("enum", "GamePlatformServiceButtonType." + this);
    }
}
