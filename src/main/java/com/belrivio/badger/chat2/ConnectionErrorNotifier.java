/*
 * Runs on the main loop after a Pusher error: dispatches ChatServerDisconnected, then calls start,
 * which tears down the old connection and reconnects.
 */
package com.belrivio.badger.chat2;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.event.GameEvent;

class ConnectionErrorNotifier implements Runnable {
	final ChatConnectionListener listener;

	ConnectionErrorNotifier(ChatConnectionListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		GameContext.getEventDispatcher().dispatch(GameEvent.ChatServerDisconnected);
		listener.chatManager.start();
	}
}
