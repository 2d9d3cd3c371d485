package com.belrivio.badger.client.screen.main.city;

import com.belrivio.badger.common.i18n.Localizer;

import java.util.Locale;

/**
 * The tutorial text shown the first time a city field is tapped, from the "ui" bundle key
 * city.field.tutorial.&lt;field id&gt;.
 */
public class CityTutorials {

    private CityTutorials() {
    }

    /**
     * Null when the bundle has no text for the field (the bundle marks a missing key with "???").
     */
    public static String forField(int fieldId) {
        String text = Localizer.translate("ui", String.format(Locale.ROOT, "city.field.tutorial.%d", fieldId));
        return text == null || text.startsWith("???") ? null : text;
    }
}
