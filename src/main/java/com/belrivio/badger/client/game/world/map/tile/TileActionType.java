/*
 * Lists the actions a map tile can offer. Each constant pairs a localization key with a button
 * image name. getName looks up the display text, and getButtonImage builds the image path.
 */
package com.belrivio.badger.client.game.world.map.tile;

import com.belrivio.badger.common.i18n.Localizer;

public enum TileActionType {
    INFO("info", "info"),
    MARCH("march", "march001"),
    INVALID_MARCH("invalid_march", "march002"),
    MOVE_CITY("move_city", "move001"),
    /**
     * MINING shares MARCH's button image. TRANSPORT and TRANSPORT_SILVER also share one image.
     */
    MINING("mining", "march001"),
    ATTACK("attack", "attack001"),
    INVALID_ATTACK("invalid_attack", "attack002"),
    SCOUT("scout", "scout001"),
    INVALID_SCOUT("invalid_scout", "scout002"),
    LEGION_INFO("legion", "info"),
    MESSAGE("message", "mail_003"),
    ENTER_CITY("enter_city", "enter001"),
    TRANSPORT("transport", "support002"),
    REINFORCEMENT("reinforcement", "reinforcement"),
    DEFENSE_STATUS("defense_status", "defensiveformation"),
    TRANSPORT_SILVER("transport_silver", "support002"),
    UPGRADE("upgrade", "upgrade"),
    DONATION("donation", "reinforcements"),
    RECORD("record", "record");

    private String key;
    private String imageName;
    TileActionType(String key, String imageName) {
        this.key = key;
        this.imageName = imageName;
    }

    /**
     * Returns the same value as ordinal().
     */
    public int ordinal2() {return ordinal();}

    public String getName() {
        // Example: ATTACK reads "TileActionType.attack.name" from the "enum" bundle.
        return Localizer.translate("enum", String.format("TileActionType.%s.name", key));
    }

    public String getButtonImage() {
        // Example: ATTACK gives images_ext/button/button_attack001.png.
        return String.format("images_ext/button/button_%s.png", imageName);
    }
}
