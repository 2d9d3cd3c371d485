/*
 * Supplies a list widget with VIP advantage cells. The constructor copies the given advantages
 * into its own list, keeping only those with a nonzero value, and sorts that list by priority.
 * getCount, getItem and getAdvantage read that list by index. createCell loads the shared cell
 * layout, and bindCell fills its icon, name and description from one advantage.
 */
package com.belrivio.badger.vip.ui;

import com.belrivio.badger.common.model.bonus.VipAdvantage;
import com.belrivio.badger.flow.UiLoader;
import com.belrivio.badger.ui.actors.ImageNode;
import com.belrivio.badger.ui.actors.UiNode;
import com.belrivio.badger.ui.actors.ViewSpec;
import com.belrivio.badger.ui.widgets.ListAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

public class VipAdvantageAdapter extends ListAdapter {
    /**
     * Filtered and sorted copy built once in the constructor; the indexes the list widget asks for
     * are positions in this list.
     */
    private ArrayList<VipAdvantage> advantages;

    public VipAdvantageAdapter(Collection<VipAdvantage> advantages) {
        this.advantages = new ArrayList<>();
        for (VipAdvantage advantage : advantages) {
            // Advantages with value 0 are dropped, so getCount can be smaller than the input; e.g.
            // values 5, 0, 3 give two cells.
            if (advantage.getValue() != 0) {
                this.advantages.add(advantage);
            }
        }

        // Ascending priority, so the advantage with the lowest priority number is shown first.
        Collections.sort(this.advantages, new VipAdvantageComparator(this));
    }

    @Override
    public int getCount() {
        return advantages.size();
    }

    @Override
    public ViewSpec createCell(int i, Object tag) {
        // The tag is cast to VipAdvantage; any other type throws ClassCastException.
        return createCell(i, (VipAdvantage) tag);
    }

    public ViewSpec createCell(int i, VipAdvantage adv) {
        // Every row gets the same layout; its content is filled later by bindCell.
        return UiLoader.loadUiView("vip/vipAdvantageCell");
    }

    @Override
    public void bindCell(ViewSpec cell, int i, Object tag) {
        bindCell(cell, i, (VipAdvantage) tag);
    }

    public void bindCell(ViewSpec cell, int i, VipAdvantage adv) {
        // Relies on the cell layout having nodes named icon, name and desc.
        ImageNode icon = (ImageNode) cell.findNode("icon");
        icon.file = adv.getIconPath();
        cell.findTextNode("name").text = adv.getName();
        cell.findTextNode("desc").text = adv.getDescription();
    }

    public VipAdvantage getAdvantage(int idx) {
        return advantages.get(idx);
    }

    @Override
    public Object getItem(int idx) {
        return getAdvantage(idx);
    }

    @Override
    public float getDefaultHeight() {
        return 12;
    }

    @Override
    public UiNode getSeparator() {
        return null;
    }
}
