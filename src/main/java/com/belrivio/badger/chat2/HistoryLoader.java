/*
 * Receives the server's chat history, replays it oldest first through handleMessage without
 * per-message events, then dispatches ChatHistoryUpdated once.
 */
package com.belrivio.badger.chat2;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.api.Callback;
import com.belrivio.badger.event.GameEvent;
import com.belrivio.badger.common.model.chat.ChatMessage;

import java.util.ArrayList;
import java.util.Collections;

class HistoryLoader extends Callback<ChatMessage[]> {
	final ChatManager chatManager;

	HistoryLoader(ChatManager chatManager) {
		this.chatManager = chatManager;
	}

	@Override
	public void onResult(ChatMessage[] history) {
		// Replaces whatever the logs held, so the history is not appended to messages already
		// stored.
		chatManager.clearLogs();
		ArrayList<ChatMessage> messages = new ArrayList<ChatMessage>();
		Collections.addAll(messages, history);
		// In ascending sentTime order, trimming keeps the newest 30 of each log.
		Collections.sort(messages, new MessageTimeComparator(this));
		for (ChatMessage message: messages) {
			chatManager.handleMessage(message, false);
		}
		GameContext.getEventDispatcher().dispatch(GameEvent.ChatHistoryUpdated);
	}
}
