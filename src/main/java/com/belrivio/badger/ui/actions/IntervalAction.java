package com.belrivio.badger.ui.actions;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.belrivio.badger.common.UncheckedException;

/**
 * Repeatedly calls onInterval at the given interval
 * until it returns true
 */
public abstract class IntervalAction extends Action {
	private float interval;
	private float elapsed;
	/** onInterval is still to run once before the interval starts counting */
	private boolean runFirst;

	public IntervalAction(float interval) {
		this(interval, true);
	}

	/**
	 * With runFirst, onInterval runs at the first act, without waiting for the interval.
	 */
	public IntervalAction(float interval, boolean runFirst) {
		if (interval <= 0) {
			throw new UncheckedException("interval can't be less than or equals zero");
		}
		this.interval = interval;
		this.runFirst = runFirst;
	}

	@Override
	public final boolean act(float delta) {
		if (runFirst) {
			runFirst = false;
			if (onInterval()) {
				return true;
			}
		}
		elapsed += delta;
		// A long frame can fire several intervals in one call; elapsed exactly equal to interval
		// waits.
		while (interval < elapsed) {
			// use remaining time as next interval value
			elapsed -= interval;
			if (onInterval()) {
				return true;
			}
		}
		return false;
	}

	public abstract boolean onInterval();
}
