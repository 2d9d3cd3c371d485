/*
 * Supplies one list cell per ArmyEntry in the owning ThroneRecordView's cities list, all built
 * from a single record layout. Each cell shows a translated title carrying the entry's sort index,
 * a national flag found by the entry's bonus id, an alias and name pair, a date, and a protection
 * marker.
 */
package com.belrivio.badger.map.tile;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.flow.TimeFormatter;
import com.belrivio.badger.flow.UiLoader;
import com.belrivio.badger.ui.actors.ImageNode;
import com.belrivio.badger.ui.actors.ViewSpec;
import com.belrivio.badger.ui.widgets.ListAdapter;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.common.model.alliance.AllianceBadge;
import com.belrivio.badger.common.model.map.tile.ArmyEntry;

class ThroneRecordAdapter extends ListAdapter<ArmyEntry> {

    final ThroneRecordView owner;

    ThroneRecordAdapter(ThroneRecordView owner) {
        this.owner = owner;
    }

    @Override
    public int getCount() {
        return owner.cities.size();
    }

    @Override
    public ViewSpec createCell(int itemType, ArmyEntry item) {
        return UiLoader.loadUiViewFor(new ViewKey("main/world/throneRecordItem"));
    }

    @Override
    public void bindCell(ViewSpec view, int itemType, ArmyEntry data) {
        view.findTextNode("title").text = Localizer.translate("ui", "throne.record.item.title", data.getSortIndex());
        view.findImageNode("badge").file = AllianceBadge.getById(data.getBonus()).getNationalFlagPath();
        view.findTextNode("allianceName").text = String.format("[%s]%s", data.getAlias(), data.getIconName());
        view.findTextNode("allianceMasterName").text = data.getMark();
        view.findTextNode("date").text = TimeFormatter.format("yyyy-MM-dd", data.getTimeCost());
        // The marker shows while the player's getCount value is below the entry's getTimeCost plus
        // the capital's protection duration; e.g. with time cost 1000 and duration 300, counts up
        // to 1299 show it.
        view.findNode("protected").visible = GameContext.getSession().getPlayer().getCount() < data.getTimeCost() + owner.region.getRecord().getCapital().getProtectionDuration();
    }

    @Override
    public ArmyEntry getItem(int idx) {
        return getRecord(idx);
    }

    public ArmyEntry getRecord(int idx) {
        return owner.cities.get(idx);
    }
}
