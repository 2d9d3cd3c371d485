/*
 * Lays out alliance badges in rows of a grid. The constructor splits the badge list into pages
 * that start at every third badge. Binding a row builds one MemberListItemView per badge on its
 * page and flags the badge whose id equals the selected one. Clicks on badges go through the item
 * views to the shared dispatcher.
 */
package com.belrivio.badger.alliance.adapter;

import com.belrivio.badger.alliance.view.MemberListItemView;
import com.belrivio.badger.common.model.alliance.AllianceBadge;
import com.belrivio.badger.alliance.model.MemberPage;
import com.belrivio.badger.flow.PooledEventHandler;
import com.belrivio.badger.flow.UiLoader;
import com.belrivio.badger.ui.actors.UiNode;
import com.belrivio.badger.ui.actors.ViewSpec;
import com.belrivio.badger.ui.widgets.ListAdapter;

import java.util.ArrayList;

public class BadgeListAdapter extends ListAdapter<MemberPage> {

    private ArrayList<MemberPage> rows;
    private PooledEventHandler dispatcher;
    /**
     * Holds the selected badge's id, or -1 when no badge was passed, so in that case only a badge
     * with id -1 would be flagged.
     */
    private int selectedId;

    public BadgeListAdapter(ArrayList<AllianceBadge> list, AllianceBadge selected, PooledEventHandler dispatcher) {
        this.dispatcher = dispatcher;
        selectedId = selected == null ? -1 : selected.getId();
        rows = new ArrayList<>();
        // Each row holds three badges
        for (int i=0; i< list.size(); i+=3) {
            // Each page starts at offset i; the row count comes from the list size. For example,
            // 7 badges give starts 0, 3, 6, so 3 rows.
            rows.add(new MemberPage(list, i));
        }
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public ViewSpec createCell(int i, MemberPage memberPage) {
        return UiLoader.loadUiView("alliance/allianceBadgeListViewCell");
    }

    @Override
    public void bindCell(ViewSpec vs, int i, MemberPage page) {
        // Each badge on the page gets its own item view, which is added to the row with a left
        // margin of 4.
        for (AllianceBadge badge: page.getItems()) {
            MemberListItemView itemView = new MemberListItemView();
            itemView.bind(badge, selectedId == badge.getId(), dispatcher);
            itemView.getSpec().layoutMarginLeft = 4;
            vs.addChild(itemView.getSpec());
        }
    }

    @Override
    public MemberPage getItem(int index) {
        return rows.get(index);
    }

    @Override
    public UiNode getSeparator() {
        return null;
    }

}
