/*
 * Relays Pusher connection state changes to the libGDX main loop. Reaching CONNECTED posts a
 * ConnectedNotifier, DISCONNECTED posts a DisconnectedNotifier that restarts chat, and any error
 * posts a ConnectionErrorNotifier that also restarts. Other states are ignored.
 */
package com.belrivio.badger.chat2;

import com.badlogic.gdx.Gdx;
import com.pusher.client.connection.ConnectionEventListener;
import com.pusher.client.connection.ConnectionState;
import com.pusher.client.connection.ConnectionStateChange;

class ChatConnectionListener implements ConnectionEventListener {
	final ChatManager chatManager;

	ChatConnectionListener(ChatManager chatManager) {
		this.chatManager = chatManager;
	}

	@Override
	public void onConnectionStateChange(ConnectionStateChange change) {
		if (change.getCurrentState() == ConnectionState.CONNECTED) {
			Gdx.app.postRunnable(new ConnectedNotifier(this));
		}
		else if (change.getCurrentState() == ConnectionState.DISCONNECTED) {
			Gdx.app.postRunnable(new DisconnectedNotifier(this));
		}
	}

	@Override public void onError(String message, String code, Exception e) {
		Gdx.app.postRunnable(new ConnectionErrorNotifier(this));
	}
}
