/*
 * Handles "chat" events on the user's private channel: parses the data through ChatManager, where
 * a failure gives null, and posts the message to the main loop.
 */
package com.belrivio.badger.chat2;

import com.belrivio.badger.common.model.chat.ChatMessage;

class PrivateChatListener extends EmptyPrivateChannelListener {
	final ChatManager chatManager;
	PrivateChatListener(ChatManager chatManager) { this.chatManager = chatManager; }

	@Override
	public void onEvent(String channelName, String eventName, String data) {
		ChatMessage message = chatManager.parseMessage(data);
		chatManager.runOnMainThread(message);
	}
}
