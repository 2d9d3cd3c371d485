/*
 * Send-button handler that forwards each click to the chat screen's sendInput, which reads, routes
 * and clears the input field.
 */
package com.belrivio.badger.chat;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.belrivio.badger.anim.ClickDetectListener;

class SendClickListener extends ClickDetectListener {
    final ChatViewController chatScreen;

    SendClickListener(ChatViewController chatScreen) {
        this.chatScreen = chatScreen;
    }

    @Override
    public void onClick(InputEvent event, float x, float y) {
        chatScreen.sendInput();
    }
}
