/*
 * Writes a linear ramp from one value to another into slot 0 of a shared array over a fixed
 * duration, driven by act deltas. Looping actions reset to zero on finishing; others mark
 * themselves stopped and leave the array untouched.
 */
package com.belrivio.badger.render.map.marker;

import com.badlogic.gdx.scenes.scene2d.Action;

class InterpolateAction extends Action {
	final ScrollPaneTracker owner;
	private float from;
	private float to;
	private float duration;
	private boolean loop;
	private float[] target;
	// -1 marks a stopped action
	private float elapsed;

	public InterpolateAction(ScrollPaneTracker owner, float from, float to, float duration, boolean loop, float[] target) {
		this.owner = owner;
		this.from = from;
		this.to = to;
		this.duration = duration;
		this.loop = loop;
		this.target = target;
	}

	@Override
	public boolean act(float delta) {
		boolean stop = false;
		if (elapsed != -1) {
			elapsed += delta;
			if (elapsed > duration) {
				stop = true;
				if (loop) {
					reset();
				} else {
					stop();
				}
				target[0] = to;
			}
			else {
				// E.g. from 1.0 to 0.4 over 1 s at 0.5 s elapsed writes 0.7.
				this.target[0] = from + (to - from) * (elapsed / duration);
			}
		}
		// Returns true only on the call that passes the duration, which lets a sequence move on.
		return stop;
	}

	@Override
	public void reset() {
		this.elapsed = 0;
	}

	public void stop() {
		this.elapsed = -1;
	}
}
