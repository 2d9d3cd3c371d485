package com.belrivio.badger.ui.trio.list;

import com.belrivio.badger.flow.PooledEventHandler;
import com.belrivio.badger.flow.UiLoader;
import com.belrivio.badger.ui.actors.UiNode;
import com.belrivio.badger.ui.actors.ViewSpec;
import com.belrivio.badger.ui.trio.component.TrioComponent;
import com.belrivio.badger.ui.trio.item.TrioItem;
import com.belrivio.badger.ui.trio.item.TrioRow;
import com.belrivio.badger.ui.widgets.ListAdapter;

import java.util.ArrayList;

/**
 * Shows items three to a row; each list cell is one TrioRow.
 */
public class TrioListAdapter extends ListAdapter {

    protected PooledEventHandler listener;
    private ArrayList<TrioRow> rows;

    public TrioListAdapter(PooledEventHandler listener, ArrayList<TrioItem> items) {
        this.listener = listener;

        // items are grouped into rows of three
        rows = new ArrayList<>();
        // Seven items give rows starting at 0, 3 and 6; an empty list gives no rows.
        for (int i = 0; i < items.size(); i += 3) {
            rows.add(new TrioRow(items, i));
        }
    }

    @Override
    public UiNode getSeparator() {
        return null;
    }

    @Override
    public ViewSpec createCell(int index, Object item) {
        // The cast holds because getItem only hands out TrioRow values.
        return buildRowView(index, (TrioRow) item);
    }

    @Override
    public void bindCell(ViewSpec view, int index, Object item) {
        bindRow(view, index, (TrioRow) item);
    }

    @Override
    public Object getItem(int index) {
        return getRow(index);
    }

    public TrioRow getRow(int index) {
        return rows.get(index);
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    public ViewSpec buildRowView(int index, TrioRow item) {
        // Each cell gets a freshly loaded view; index and row are not used here.
        return UiLoader.loadUiView("lib/trioCell");
    }

    public void bindRow(ViewSpec view, int index, TrioRow item) {
        int i = 0;
        for (TrioItem trioItem : item.getItems()) {
            TrioComponent component = new TrioComponent();
            component.bind(listener, trioItem);
            component.getSpec().layoutMarginLeft = 4.0F;
            i++;

            // Names are one-based within the row: row 2 gives "7", "8" and "9".
            component.getSpec().name = String.valueOf(index * 3 + i);
            view.addChild(component.build());
        }

    }

}
