/*
 * Supplies the rows of the detail leaderboard list to a VirtualList, reading straight from the
 * owning LeaderBoardDetailScreen's entries array. Each generic ListAdapter callback gets an Object
 * item, casts it to RankedEntry and hands it to a typed counterpart, so every item the list passes
 * in must be a RankedEntry. Cells are loaded from one item layout and then filled from an entry.
 * The row count and each item are read from the screen's array on every call, so the array must be
 * set before the list asks for rows.
 */
package com.belrivio.badger.leaderboard;

import com.belrivio.badger.flow.PooledUiEvent;
import com.belrivio.badger.flow.UiEventType;
import com.belrivio.badger.flow.UiLoader;
import com.belrivio.badger.screen.stack.View;
import com.belrivio.badger.ui.actors.ImageNode;
import com.belrivio.badger.ui.actors.ViewSpec;
import com.belrivio.badger.ui.widgets.ListAdapter;
import com.belrivio.badger.common.model.ranking.RankedEntry;

public class LeaderBoardDetailAdapter extends ListAdapter {

    /**
     * Owning screen, whose entries array is the only data source; a null array makes getCount
     * throw NullPointerException.
     */
    final LeaderBoardDetailScreen screen;
    private boolean highlightLast;

    public LeaderBoardDetailAdapter(LeaderBoardDetailScreen leaderBoardDetailScreen) {
        screen = leaderBoardDetailScreen;
    }

    @Override
    public ViewSpec createCell(int position, Object item) {
        return createEntryCell(position, (RankedEntry) item);
    }

    @Override
    public Object getItem(int position) {
        return getEntry(position);
    }

    @Override
    public void bindCell(ViewSpec cellViewModel, int position, Object item) {
        bindEntryCell(cellViewModel, position, (RankedEntry) item);
    }

    @Override
    public void onCellAttached(View cellView, int position, Object item) {
        onEntryCellAttached(cellView, position, (RankedEntry) item);
    }

    @Override
    public void onCellDetached(View cellView, int position, Object item) {
        onEntryCellDetached(cellView, position, (RankedEntry) item);
    }

    public ViewSpec createEntryCell(int position, RankedEntry item) {
        return UiLoader.loadUiView("leaderboard/leaderBoardDetailItem");
    }

    public void bindEntryCell(ViewSpec cellViewModel, int position, RankedEntry item) {
        cellViewModel.findTextNode("name").text = item.name;
        // String concatenation turns the numeric rank and value into text; for example, rank 3 and
        // value 1250 show as "3" and "1250".
        cellViewModel.findTextNode("ranking").text = "" + item.rank;
        cellViewModel.findTextNode("value").text = "" + item.value;
        ((ImageNode) cellViewModel.findNode("medal")).file = item.getMedalIcon();
    }

    public void onEntryCellAttached(View view, int position, RankedEntry item) {
        super.onCellAttached(view, position, item);
        if (position == getCount() - 1 && highlightLast) {
            highlightLast = false;
        }
    }

    public void onEntryCellDetached(View view, int position, RankedEntry item) {
        super.onCellDetached(view, position, item);
        PooledUiEvent.dispatch(screen, UiEventType.LIST_ITEM_SELECTED, position, item);
    }

    /**
     * Index i must lie between 0 and entries.length - 1, which is the range getCount reports to
     * the list.
     */
    public RankedEntry getEntry(int i) {
        return screen.entries[i];
    }

    @Override
    public int getCount() {
        return screen.entries.length;
    }
}
