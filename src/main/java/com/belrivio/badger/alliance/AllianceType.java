/*
 * Lists the alliance kinds. Each kind carries a key that builds its "ui" localization keys, so
 * FUNDING looks up "alliance.funding.name" and "alliance.funding.desc" each time a getter is
 * called.
 */
package com.belrivio.badger.alliance;

import com.belrivio.badger.common.i18n.Localizer;

public enum AllianceType {
    REQUEST("request"),
    RESPONSE("response"),
    FUNDING("funding");

    private String key;

    AllianceType(String key) {
        this.key = key;
    }

    public String getName() {
        return Localizer.translate("ui", String.format("alliance.%s.name", key));
    }

    public String getDescription() {
        return Localizer.translate("ui", String.format("alliance.%s.desc", key));
    }
}
