/*
 * Adapter that lists every row of a grace item's loadout tables as one flat list. The constructor
 * joins the rows of all loadouts in order, getCount and getItem index that joined list, createCell
 * loads the same package-item layout for every position, and bindCell fills a cell from its row.
 */
package com.belrivio.badger.grace.items;

import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.common.model.item.CumulativeIntTable;
import com.belrivio.badger.common.model.item.Item;
import com.belrivio.badger.flow.UiLoader;
import com.belrivio.badger.flow.WidgetFactory;
import com.belrivio.badger.ui.actors.GroupNode;
import com.belrivio.badger.ui.actors.ViewSpec;
import com.belrivio.badger.ui.widgets.ListAdapter;

import java.util.ArrayList;

public class GraceItemAdapter extends ListAdapter<int[]> {
    private ArrayList<int[]> items = new ArrayList<>();

    public GraceItemAdapter(Item graceItem) {
        for (CumulativeIntTable table : graceItem.getLoadouts()) {
            items.addAll(table.getRows());
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public ViewSpec createCell(int position, int[] item) {
        return UiLoader.loadUiView("grace/gracePackageItemView");
    }

    @Override
    public void bindCell(ViewSpec cell, int position, int[] item) {
        // Each row is a pair: element 0 is looked up with Item.getItem, and element 1 is the
        // amount written into the count label.
        Item itemToAdd = Item.getItem(item[0]);
        int count = item[1];

        GroupNode groupNode = cell.findGroupNode("itemGroup");
        // The item icon is built at 100 by 100 and added to the layout's itemGroup.
        groupNode.addChild(WidgetFactory.createItemCell(itemToAdd, 100, 100));

        cell.findTextNode("name").text = itemToAdd.getName();
        cell.findTextNode("count").text = Localizer.translate("ui", "item.count", count);
    }

    public Object getItemAt(int position) {
        return getItem(position);
    }

    public int[] getItem(int position) {
        return items.get(position);
    }
}
