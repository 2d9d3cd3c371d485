/*
 * Callback for a player-appearance fetch started from the chat screen. After the base spinner
 * callback handles the result, it builds a player detail screen from the fetched profile and
 * pushes that screen onto the chat screen's transition stack.
 */
package com.belrivio.badger.chat;

import com.belrivio.badger.api.SpinnerCallback;
import com.belrivio.badger.common.model.player.PlayerProfile;
import com.belrivio.badger.player.detail.PlayerDetailController;
import com.belrivio.badger.screen.stack.ViewController;
import com.belrivio.badger.screen.stack.ViewKey;

class PlayerInfoResponseHandler extends SpinnerCallback<PlayerProfile> {

    final ChatViewController chatScreen;

    PlayerInfoResponseHandler(ChatViewController chatScreen, ViewController nextScreen) {
        super(nextScreen);
        this.chatScreen = chatScreen;
    }

    @Override
    public void onResult(PlayerProfile info) {
        super.onResult(info);
        PlayerDetailController playerDetailViewController = new PlayerDetailController();
        playerDetailViewController.enterWithInfo(new ViewKey("player/playerViewController"), info);
        chatScreen.getTransitionHandler().push(playerDetailViewController);
    }
}
