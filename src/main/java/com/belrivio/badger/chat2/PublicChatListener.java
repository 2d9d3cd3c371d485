/*
 * Handles "chat" events on the public server channel: parses each event's JSON into a ChatMessage,
 * null when parsing fails, and posts it for handling on the main loop.
 */
package com.belrivio.badger.chat2;

import com.belrivio.badger.common.model.chat.ChatMessage;
import com.pusher.client.channel.SubscriptionEventListener;

class PublicChatListener implements SubscriptionEventListener {
	final ChatManager chatManager;

	PublicChatListener(ChatManager chatManager) {
		this.chatManager = chatManager;
	}
	
	@Override
	public void onEvent(String channelName, String eventName, String data) {
		ChatMessage message = chatManager.parseMessage(data);
		chatManager.runOnMainThread(message);
	}
}
