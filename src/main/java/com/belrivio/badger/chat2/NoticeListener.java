/*
 * Handles "notice" events on the public channel the same way as chat events: the JSON becomes a
 * ChatMessage, which is posted to the main loop.
 */
package com.belrivio.badger.chat2;

import com.belrivio.badger.common.model.chat.ChatMessage;
import com.pusher.client.channel.SubscriptionEventListener;

class NoticeListener implements SubscriptionEventListener {
	final ChatManager chatManager;
	
	NoticeListener(ChatManager chatManager) {
		this.chatManager = chatManager;
	}
	
	@Override
	public void onEvent(String channelName, String eventName, String data) {
		ChatMessage message = chatManager.parseMessage(data);
		chatManager.runOnMainThread(message);
	}
}
