/*
 * Receives "chat" events from the alliance presence channel, parses their JSON data through
 * ChatManager and posts the message to the main loop.
 */
package com.belrivio.badger.chat2;

import com.belrivio.badger.common.model.chat.ChatMessage;

class AllianceChatListener extends EmptyPresenceListener {
	final ChatManager chatManager;
	AllianceChatListener(ChatManager chatManager) {
		this.chatManager = chatManager;
	}

	@Override
	public void onEvent(String channelName, String eventName, String data) {
		ChatMessage message = chatManager.parseMessage(data);
		chatManager.runOnMainThread(message);
	}
}
