/*
 * Reads the badge array from data/allianceBadge.json, sorts it with BadgerUtils.sortByKey and
 * stores it in AllianceBadge.allianceBadges. It returns that same array, so getAll and count see
 * what load built.
 */
package com.belrivio.badger.common.model.alliance;

import com.belrivio.badger.common.model.IdentifiedData;
import com.belrivio.badger.common.model.Loader;
import com.belrivio.badger.common.serialization.BadgerUtils;

final class AllianceBadgeLoader implements Loader<IdentifiedData[]>{

    @Override
    public IdentifiedData[] load() {
        AllianceBadge.allianceBadges = BadgerUtils.readJson(AllianceBadge[].class, "data/allianceBadge.json");
        BadgerUtils.sortByKey(AllianceBadge.allianceBadges);

        return AllianceBadge.allianceBadges;
    }
}
