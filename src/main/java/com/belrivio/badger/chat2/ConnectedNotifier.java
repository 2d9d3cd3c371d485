/*
 * Runnable posted on the main loop after the chat connection comes up; it only dispatches
 * ChatServerConnected.
 */
package com.belrivio.badger.chat2;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.event.GameEvent;

class ConnectedNotifier implements Runnable {
	final ChatConnectionListener listener;

	ConnectedNotifier(ChatConnectionListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		GameContext.getEventDispatcher().dispatch(GameEvent.ChatServerConnected);
	}
}
