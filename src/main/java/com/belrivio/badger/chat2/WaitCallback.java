/*
 * Callback for SyncChatRequester: onResult stores the authorization string in the shared holder,
 * and onComplete notifies the lock, holding its monitor as notify requires.
 */
package com.belrivio.badger.chat2;

import com.belrivio.badger.api.Callback;

class WaitCallback extends Callback<String> {
	final SyncChatRequester requester;
	final ResultHolder result;
	final Object lock;

	WaitCallback(SyncChatRequester requester, ResultHolder result, Object lock) {
		this.requester = requester;
		this.result = result;
		this.lock = lock;
	}

	@Override
	public void onResult(String s) {
		result.value = s;
	}

	@Override
	public void onComplete() {
		synchronized (lock) {
			lock.notify();
		}
	}
}
