/*
 * Dialog listing a tile's throne records. init stores the tile and the entry list of its capital
 * state, and when the model loads, the recordListView node gets a ThroneRecordAdapter built on
 * this dialog. The dialog title is the localized throne.record.title text.
 */
package com.belrivio.badger.map.tile;

import com.belrivio.badger.common.model.map.tile.ArmyEntry;
import com.belrivio.badger.common.model.map.tile.Tile;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.dialog.DialogBase;
import com.belrivio.badger.ui.actors.DelegateNode;
import com.belrivio.badger.ui.actors.ViewSpec;

import java.util.List;

public class ThroneRecordView extends DialogBase {
    Tile region;
    /**
     * Package-private, so classes in this package, such as the adapter, can read the entries.
     */
    List<ArmyEntry> cities;

    public void init(ViewKey key, Tile province) {
        super.init(key);
        this.region = province;
        this.cities = province.getCapitalState().getEntries();
    }

    @Override
    protected void onModelLoaded(ViewSpec spec) {
        super.onModelLoaded(spec);

        DelegateNode provinceRecordListView = spec.findNodeOfType("recordListView", DelegateNode.class);
        provinceRecordListView.delegate = new ThroneRecordAdapter(this);
    }

    @Override
    public String getViewName() {
        return Localizer.translate("ui", "throne.record.title");
    }
}
