/*
 * A Runnable that, when run, resets the session held by Services.
 */
package com.belrivio.badger.flow;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.bridge.Services;

final class BackgroundRefresh implements Runnable {
	@Override
	public void run() {
		Services.session.resetSession();
	}
}
