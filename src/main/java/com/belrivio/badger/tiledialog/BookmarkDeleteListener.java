/*
 * Click listener for a bookmark row's delete control: it removes that bookmark from the world and
 * redraws the list dialog that owns the row.
 */
package com.belrivio.badger.tiledialog;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.belrivio.badger.GameContext;
import com.belrivio.badger.anim.ClickDetectListener;
import com.belrivio.badger.common.model.MapCoordinate;

class BookmarkDeleteListener extends ClickDetectListener {

    final BookmarkListAdapter adapter;
    final MapCoordinate bookmark;

    BookmarkDeleteListener(BookmarkListAdapter adapter, MapCoordinate bookmark) {
        this.adapter = adapter;
        this.bookmark = bookmark;
    }

    @Override
    public void onClick(InputEvent event, float x, float y) {
        super.onClick(event, x, y);
        GameContext.getSession().getWorld().removeBookmark(bookmark.posX, bookmark.posY);
        // Rebuilding through the adapter's dialog makes the list drop the removed row.
        adapter.dialog.rebuild();
    }
}
