/*
 * Holds one event's type, parameters and extras so a queued task can later pass them unchanged to
 * SignalManager.dispatchEvent when it runs.
 */
package com.sdk.signal;

import java.util.Map;

class DeferredEventTask implements Runnable {
	final SignalManager manager;
	private String eventType;
	private Map<String, Object> params;
	private Map<String, Object> extras;

	DeferredEventTask(SignalManager mngr, String type, Map params, Map extras) {
		manager = mngr;
		eventType = type;
		this.params = params;
		this.extras = extras;
	}

	@Override
	public void run() {
		manager.dispatchEvent(eventType, params, extras);
	}
}
