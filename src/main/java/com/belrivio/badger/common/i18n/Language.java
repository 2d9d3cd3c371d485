/*
 * Holds one entry of the language list that Localizer reads from JSON: the language and country
 * codes matched against the system locale, a flag image name and a translation key for the display
 * name.
 */
package com.belrivio.badger.common.i18n;

import com.belrivio.badger.common.model.RawDataStructure;

public class Language implements RawDataStructure {
    private String code; //language code, matched against Locale#getLanguage()
    private String country; //country code, matched against Locale#getCountry()
    private String imageKey;
    private String textKey;

    public String getCode() {
        // Returns empty instead of null so that Localizer can call equals on the code directly.
        if (code == null) return "";
        return code;
    }

    public String getCountry() {
        if (country == null) return "";
        return country;
    }

    public String getFlagImagePath() {
        return String.format("images_ext/nationalFlag/%s.png", imageKey);
    }

    public String getDisplayName() {
        return Localizer.translate("general", textKey);
    }
}
