/*
 * Click listener that opens the bookmark list as a normal popup on the world controller's stage.
 */
package com.belrivio.badger.tiledialog;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.navigation.PopupController;
import com.belrivio.badger.anim.ClickDetectListener;

class BookmarkOpenListener extends ClickDetectListener {
    final WorldViewController controller;

    BookmarkOpenListener(WorldViewController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(InputEvent event, float x, float y) {
        // A new list controller is built on every click, so each popup shows the bookmarks as they
        // are when it opens.
        BookmarkListController bookmarkList = new BookmarkListController();
        bookmarkList.init(new ViewKey("main/hud/bookmarkListViewController"));
        controller.stage.show(PopupController.createNormal(bookmarkList));
    }
}
