/*
 * Pusher authorizer that turns the asynchronous authorizeChat server call into a blocking answer
 * for a channel subscription.
 */
package com.belrivio.badger.chat2;

import com.belrivio.badger.GameContext;
import com.pusher.client.Authorizer;

public class SyncChatRequester implements Authorizer {
	@Override
	public String authorize(String channelName, String socketId) {
		String result = null;
		final Object lock = new Object();
		final ResultHolder holder = new ResultHolder();

		synchronized (lock) {
			GameContext.getServerApi().authorizeChat(channelName, socketId, new WaitCallback(this, holder, lock));
			try {
				// Blocks the calling thread until WaitCallback.onComplete notifies this lock; if
				// waiting throws, null is returned as the authorization.
				lock.wait();
			}catch (Exception exception) {
				return result;
			}
		}
		result = holder.value;

		return result;
	}
}
