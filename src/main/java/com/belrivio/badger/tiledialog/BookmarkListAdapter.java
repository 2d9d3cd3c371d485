/*
 * Feeds the bookmark list dialog. Each row is loaded from a shared UI layout and filled with the
 * bookmark's titles and coordinates, and it gets its own delete listener when attached. Clicking a
 * row closes the dialog and moves the world view to that spot.
 */
package com.belrivio.badger.tiledialog;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.common.model.MapCoordinate;
import com.belrivio.badger.common.model.map.tile.Tile;
import com.belrivio.badger.event.GameEvent;
import com.belrivio.badger.flow.UiLoader;
import com.belrivio.badger.screen.stack.View;
import com.belrivio.badger.ui.actors.ViewSpec;
import com.belrivio.badger.ui.widgets.ListAdapter;

import java.text.MessageFormat;
import java.util.ArrayList;

class BookmarkListAdapter extends ListAdapter<MapCoordinate> {

    private ArrayList<MapCoordinate> bookmarks;
    final BookmarkListController dialog;

    BookmarkListAdapter(BookmarkListController dialog, ArrayList bookmarks) {
        this.dialog = dialog;
        this.bookmarks = bookmarks;
    }

    @Override
    public int getCount() {
        return bookmarks.size();
    }

    @Override
    public MapCoordinate getItem(int index) {

        return bookmarks.get(index);
    }

    @Override
    public ViewSpec createCell(int index, final MapCoordinate item) {
        return UiLoader.loadUiView("main/hud/bookmarkItem");
    }

    @Override
    public void bindCell(final ViewSpec cell, int index, final MapCoordinate bookmark) {

        // Numbering starts at 1, so index 0 reads "1. ...". The user-given name wins, and the
        // display name is used when it is null.
        cell.findTextNode("userName").text = String.format("%d. %s", index + 1, bookmark.userName != null ? bookmark.userName : bookmark.displayName);
        // The coordinates pass through String.valueOf, so MessageFormat prints them as they are
        // rather than with number grouping, e.g. "Camp (1234, 56)" and not "1,234".
        cell.findTextNode("name").text = MessageFormat.format("{0} ({1}, {2})", bookmark.displayName, String.valueOf(bookmark.posX), String.valueOf(bookmark.posY));

    }

    @Override
    public void onItemClick(final View view, int index, final MapCoordinate bookmark) {
        // The dialog is closed before the view-switch event is sent with the packed coordinates.
        dialog.handleBack();
        GameContext.getEventDispatcher().dispatch(GameEvent.ToggleToWorldView, Tile.packCoords(bookmark.posX, bookmark.posY));
    }

    @Override
    public void onCellAttached(View view, int index, MapCoordinate bookmark) {

        super.onCellAttached(view, index, bookmark);
        view.findActor("delete").addListener(new BookmarkDeleteListener(this, bookmark));

    }
}
