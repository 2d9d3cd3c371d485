/*
 * Describes one alliance badge loaded from data, with an id, a key and a language code. The
 * class's static initializer registers an AllianceBadgeLoader with DataRegistry, and that loader
 * fills allianceBadges. The key drives both the flag image path and the localization lookup. For
 * example, key "abc" gives images_ext/nationalFlag/abc.png.
 */
package com.belrivio.badger.common.model.alliance;

import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.common.model.DataRegistry;
import com.belrivio.badger.common.model.IdentifiedData;

public class AllianceBadge implements IdentifiedData {

    private String key;

    static {
        DataRegistry.register(new AllianceBadgeLoader());
    }

    static AllianceBadge[] allianceBadges;
    private String languageCode;

    public static AllianceBadge getById(int id) { return (AllianceBadge) DataRegistry.getById(id); }

    public static AllianceBadge[] getAll() { return allianceBadges; }

    /**
     * Reads allianceBadges directly, so the loader must have filled the array first.
     */
    public static int count() { return allianceBadges.length; }

    private int id;

    @Override
    public int getId() {
        return id;
    }

    public String getNationalFlagPath() {
        return String.format("images_ext/nationalFlag/%s.png", key);
    }

    public String getLocalizedName() {
        return Localizer.translate("allianceBadge", key);
    }

    public String getLanguageCode() {
        return languageCode;
    }
}
