/*
 * Holds the tile coordinates a chat message carries, parsed from its x and y extras at
 * construction; Integer.parseInt throws if either extra is missing or not a whole number.
 */
package com.belrivio.badger.chat;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.belrivio.badger.common.model.chat.ChatMessage;
import com.belrivio.badger.anim.ClickDetectListener;

class CoordinateListener extends ClickDetectListener {
    final ChatViewController owner;
    private int tileX;
    private int tileY;

    CoordinateListener(ChatViewController chatViewController, ChatMessage chatMessage) {
        super();
        owner = chatViewController;
        tileX = Integer.parseInt(chatMessage.getExtra("x"));
        tileY = Integer.parseInt(chatMessage.getExtra("y"));
    }

    @Override
    public void onClick(InputEvent event, float x, float y) {
    }
}
