/*
 * Click handler for a chat screen's ban-list button. Each click builds a new banned-user list
 * view, initialises it with its layout key, and shows it as a normal popup on the chat screen's
 * stage.
 */
package com.belrivio.badger.chat;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.belrivio.badger.anim.ClickDetectListener;
import com.belrivio.badger.navigation.PopupController;
import com.belrivio.badger.screen.stack.ViewKey;

class BanListClickListener extends ClickDetectListener {
    final ChatViewController chatScreen;

    BanListClickListener(ChatViewController chatScreen) {
        this.chatScreen = chatScreen;
    }

    @Override
    public void onClick(InputEvent event, float x, float y) {
        BannedUserListView bannedUserListView = new BannedUserListView();
        bannedUserListView.init(new ViewKey("chat/bannedUserListViewController"));

        chatScreen.stage.show(PopupController.createNormal(bannedUserListView));

    }
}
