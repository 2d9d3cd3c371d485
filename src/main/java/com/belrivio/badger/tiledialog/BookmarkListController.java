/*
 * Popup controller that lists the player's bookmarks in a virtual list and fills the description
 * and count labels. All work happens in onModelLoaded, which reads the player from the session,
 * binds an adapter to the "bookmarkList" node and sets both texts; getViewName supplies the
 * localized title.
 */
package com.belrivio.badger.tiledialog;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.screen.stack.ViewController;
import com.belrivio.badger.ui.actors.DelegateNode;
import com.belrivio.badger.ui.actors.ViewSpec;
import com.belrivio.badger.ui.widgets.VirtualList;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.common.model.MapCoordinate;
import com.belrivio.badger.common.model.player.PlayerState;

import java.text.MessageFormat;
import java.util.ArrayList;

public class BookmarkListController  extends ViewController {

    private PlayerState player;
    private VirtualList bookmarkView;

    @Override
    protected void onModelLoaded(ViewSpec spec) {
        super.onModelLoaded(spec);
        player = GameContext.getSession().getPlayer();
        DelegateNode bookmarkList = getViewModel().findNodeOfType("bookmarkList", DelegateNode.class);

        // ArrayList.clone gives a shallow copy, so the adapter keeps the bookmarks as they were
        // when the popup opened even if the preferences list changes later.
        BookmarkListAdapter adapter = new BookmarkListAdapter(this, (ArrayList) player.getPreferences().getBookmarks().clone());
        bookmarkView = new VirtualList(bookmarkList, adapter);
        bookmarkList.setView(bookmarkView);

        // The same MapCoordinate.defaultSize value fills this message and the right-hand side of
        // the count label.
        getViewModel().findTextNode("desc").text = Localizer.translate("ui",
                "bookmark.message", new Object[]{MapCoordinate.defaultSize});

        // With 3 bookmarks and a defaultSize of 20, the label reads "3/20".
        getViewModel().findTextNode("count").text = MessageFormat.format("{0}/{1}",
                player.getPreferences().getBookmarks().size(), MapCoordinate.defaultSize);
    }

    @Override
    public String getViewName() {
        return Localizer.translate("ui", "bookmark.title");
    }
}
