/*
 * Load task that stays unfinished until finish is called; start clears the flag before onStart, so
 * a finish inside onStart still counts.
 */
package com.belrivio.badger.content;

public abstract class SignalTask extends LoadTask {
	private boolean done;

	public void finish() {
		done = true;
	}

	@Override
	public void start() {
		done = false;
		onStart();
	}

	@Override
	public boolean update(float delta) {
		return done;
	}

	public abstract void onStart();
}
