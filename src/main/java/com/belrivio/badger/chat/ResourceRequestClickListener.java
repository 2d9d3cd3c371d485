/*
 * Click listener for a request message that carries coordinates: the constructor reads tile x and
 * y from the message extras and records whether the channel is REQUEST_RESOURCE. A click cancels
 * the input event.
 */
package com.belrivio.badger.chat;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.belrivio.badger.flow.PooledEventHandler;
import com.belrivio.badger.flow.PooledUiEvent;
import com.belrivio.badger.common.model.chat.ChannelType;
import com.belrivio.badger.common.model.chat.ChatMessage;
import com.belrivio.badger.anim.ClickDetectListener;

class ResourceRequestClickListener extends ClickDetectListener implements PooledEventHandler {
    final ChatViewController owner;
    private ChatMessage request;
    private boolean isResource;
    private int tileX;
    private int tileY;

    ResourceRequestClickListener(ChatViewController chatViewController, ChatMessage chatMessage) {
        super();
        owner = chatViewController;
        // Integer.parseInt throws NumberFormatException if an extra is absent or not a whole
        // number, so the message must carry both.
        tileX = Integer.parseInt(chatMessage.getExtra("x"));
        tileY = Integer.parseInt(chatMessage.getExtra("y"));
        request = chatMessage;
        isResource = chatMessage.getChannel() == ChannelType.REQUEST_RESOURCE;
    }

    @Override
    public void onClick(InputEvent event, float x, float y) {
        // Cancelling keeps the click from reaching further listeners.
        event.cancel();
    }

    @Override
    public void onEvent(PooledUiEvent e) {
        switch (e.getType()) {
            default:
                break;
        }
    }
}
