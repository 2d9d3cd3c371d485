/*
 * Feeds a list widget rows of three troops each. The constructor splits the troop list into
 * ArmyUnitRow objects once. bindCell then fills each loaded cell with one TroopView per occupied
 * slot, passing the shared event handler and mode through to each view.
 */
package com.belrivio.badger.army.list;

import com.belrivio.badger.army.data.ArmyUnitRow;
import com.belrivio.badger.army.view.TroopView;
import com.belrivio.badger.common.model.Troop;
import com.belrivio.badger.flow.PooledEventHandler;
import com.belrivio.badger.flow.UiLoader;
import com.belrivio.badger.ui.actors.UiNode;
import com.belrivio.badger.ui.actors.ViewSpec;
import com.belrivio.badger.ui.widgets.ListAdapter;

import java.util.ArrayList;

public class ArmyUnitListAdapter extends ListAdapter<ArmyUnitRow> {

    private PooledEventHandler context;
    private int mode;
    private ArrayList<ArmyUnitRow> rows;

    public ArmyUnitListAdapter(ArrayList<Troop> units, PooledEventHandler context, int mode) {
        this.context = context;
        this.mode = mode;
        rows = new ArrayList<>();
        // each row holds up to three units
        for (int i = 0; i < units.size(); i += 3) {
            rows.add(new ArmyUnitRow(units, i));
        }
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public ViewSpec createCell(int i, ArmyUnitRow row) {
        return UiLoader.loadUiView("army/troopListViewCell");
    }

    @Override
    public void bindCell(ViewSpec cell, int i, ArmyUnitRow row) {
        // Slots past the row's count return null and add no child, so a short last row simply has
        // fewer views.
        for (int j = 0; j < 3; j++) {
            Troop unit = row.getUnit(j);
            if (unit != null) {
                TroopView troopView = new TroopView();
                troopView.bind(unit, context, mode);
                // Only the second and third views get a 4-unit left margin, spacing them from
                // their left neighbour.
                troopView.getSpec().layoutMarginLeft = j > 0 ? 4 : 0;
                cell.addChild(troopView.build());
            }
        }
    }

    @Override
    public ArmyUnitRow getItem(int i) {
        return rows.get(i);
    }

    @Override
    public UiNode getSeparator() {
        // Rows have no separator between them.
        return null;
    }

    @Override
    public float getDefaultHeight() {
        return 3;
    }
}
