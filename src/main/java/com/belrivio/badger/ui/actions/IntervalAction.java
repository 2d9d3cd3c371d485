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

	public IntervalAction(float interval) {
		this(interval, true);
	}

	/**
	 * With runFirst, onInterval runs on the first act, once the subclass's fields are set; its
	 * result is ignored.
	 */
	public IntervalAction(float interval, boolean runFirst) {
		if (interval <= 0) {
			throw new UncheckedException("interval can't be less than or equals zero");
		}
		this.interval = interval;
		this.runFirst = runFirst;
	}

	private boolean runFirst;

	@Override
	public final boolean act(float delta) {
		if (runFirst) {
			runFirst = false;
			onInterval();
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
