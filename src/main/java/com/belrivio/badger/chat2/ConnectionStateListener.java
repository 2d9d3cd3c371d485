/*
 * Replaces ChatConnectionListener on a Pusher instance that ChatManager.disconnect has dropped, so
 * later state changes of that instance never restart chat. If the abandoned connection reaches
 * CONNECTED it is disconnected again; once DISCONNECTED the listener unbinds itself, and errors
 * are ignored.
 */
package com.belrivio.badger.chat2;

import com.pusher.client.Pusher;
import com.pusher.client.connection.ConnectionEventListener;
import com.pusher.client.connection.ConnectionState;
import com.pusher.client.connection.ConnectionStateChange;

class ConnectionStateListener implements ConnectionEventListener {
	final ChatManager chatManager;
	final Pusher pusher;

	ConnectionStateListener(ChatManager chatManager, Pusher pusher) {
		this.chatManager = chatManager;
		this.pusher = pusher;
	}

	@Override
	public void onConnectionStateChange(ConnectionStateChange change) {
		ConnectionState state = change.getCurrentState();
		if (state == ConnectionState.CONNECTED) {
			// The dropped connection came back up; close it again.
			pusher.disconnect();
		}
		else if (state == ConnectionState.DISCONNECTED) {
			// Fully disconnected; stop listening.
			pusher.getConnection().unbind(ConnectionState.ALL, this);
		}
	}
	@Override public void onError(String message, String code, Exception e) { }
}
