/*
 * Runs on the main loop when the live connection reports DISCONNECTED: dispatches
 * ChatServerDisconnected, then restarts chat through start, which reconnects and resubscribes
 * every channel.
 */
package com.belrivio.badger.chat2;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.event.GameEvent;

class DisconnectedNotifier implements Runnable {
	final ChatConnectionListener listener;

	DisconnectedNotifier(ChatConnectionListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		GameContext.getEventDispatcher().dispatch(GameEvent.ChatServerDisconnected);
		listener.chatManager.start();
	}
}
