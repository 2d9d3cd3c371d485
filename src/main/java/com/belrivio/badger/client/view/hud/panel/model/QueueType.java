/*
 * Lists the HUD menu buttons, with each key feeding one localisation entry and two button image
 * paths.
 */
package com.belrivio.badger.client.view.hud.panel.model;

import com.belrivio.badger.common.i18n.Localizer;

public enum QueueType {
    ITEM              ("item"),
    QUEST             ("quest"),
    MAIL              ("mail"),
    ALLIANCE          ("alliance"),
    ;
    private String key;
    QueueType(String key) {
        this.key = key;
    }

    /**
     * The id is the ordinal, so inserting or reordering constants changes the id of every constant
     * after that point.
     */
    public int getEventId() {
        return ordinal();
    }

    public String getKey() {
        return key;
    }
    public String getTitle() {
        return Localizer.translate("ui", String.format("hud.menu.%s", key));
    }
    public String getNormalImage() {
        return String.format("images_ext/button/button_%s_001.png", key);
    }
    public String getPressedImage() {
        return String.format("images_ext/button/button_%s_002.png", key);
    }
}
