/*
 * Runnable that hands one parsed message, possibly null, to handleMessage with notify set, so each
 * log addition also dispatches its GameEvent.
 */
package com.belrivio.badger.chat2;

import com.belrivio.badger.common.model.chat.ChatMessage;

class MessageDispatcher implements Runnable {
	final ChatManager chatManager;
	final ChatMessage message;
	
	MessageDispatcher(ChatManager chatManager, ChatMessage message) {
		this.chatManager = chatManager;
		this.message = message;
	}

	@Override
	public void run() {
		chatManager.handleMessage(message, true);
	}
}
