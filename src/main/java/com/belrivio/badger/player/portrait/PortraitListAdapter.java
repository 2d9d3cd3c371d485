/*
 * Adapts a flat list of portrait paths into list rows of four, as PortraitRow objects. Each row is
 * rendered as a loaded cell layout filled with one PlayerEditPortraitComponentView per portrait.
 * The list widget uses getCount and getItem to fetch rows, createCell to make a cell, and bindCell
 * to fill it. Each tile gets its global index and is marked selected when that index equals
 * selectedIndex.
 */
package com.belrivio.badger.player.portrait;

import com.belrivio.badger.flow.PooledEventHandler;
import com.belrivio.badger.flow.UiLoader;
import com.belrivio.badger.player.detail2.PlayerEditPortraitComponentView;
import com.belrivio.badger.player.model.PortraitRow;
import com.belrivio.badger.ui.actors.UiNode;
import com.belrivio.badger.ui.actors.ViewSpec;
import com.belrivio.badger.ui.widgets.ListAdapter;

import java.util.ArrayList;

public class PortraitListAdapter extends ListAdapter {
    private ArrayList<PortraitRow> rows;
    private PooledEventHandler listener;
    /**
     * Global index of the chosen portrait; a value matching no portrait, such as -1, marks none.
     */
    private int selectedIndex;

    public PortraitListAdapter(ArrayList<String> portraits, PooledEventHandler listener, int selectedIndex) {
        this.listener = listener;

        this.rows = new ArrayList<>();

        this.selectedIndex = selectedIndex;

        // Four portraits per list row
        for (int i = 0; i < portraits.size(); i += 4) {
            this.rows.add(new PortraitRow(portraits, i));
        }
    }

    @Override
    public ViewSpec createCell(int index, Object item) {
        // The item is always a PortraitRow, because getItem returns rows from the list built in
        // the constructor.
        return createCell(index, (PortraitRow) item);
    }

    public ViewSpec createCell(int index, PortraitRow portraitRow) {
        // Every row uses the same cell layout; the row contents are added later in bindCell.
        return UiLoader.loadUiView("player/playerEditPortraitListViewCell");
    }

    @Override
    public void bindCell(ViewSpec cellView, int index, Object item) {
        populateCell(cellView, index, (PortraitRow) item);
    }

    public void populateCell(ViewSpec cellView, int index, PortraitRow portraitRow) {
        int idx = 0;

        for (String portrait : portraitRow.getItems()) {
            PlayerEditPortraitComponentView componentView = new PlayerEditPortraitComponentView();
            componentView.bind(
                    listener,
                    portrait,
                    portraitRow.getStart() + idx,
                    portraitRow.getStart() + idx == selectedIndex
            );
            // Spaces the tiles horizontally inside the cell.
            componentView.getSpec().layoutMarginLeft = 4;
            cellView.addChild(componentView.build());
            idx++;
        }
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public Object getItem(int i) {
        return getRow(i);
    }

    public PortraitRow getRow(int index) {
        return rows.get(index);
    }

    @Override
    public UiNode getSeparator() {
        // No separator is drawn between portrait rows.
        return null;
    }

    @Override
    public float getDefaultHeight() {
        return 30;
    }
}
