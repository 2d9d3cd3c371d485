package com.belrivio.badger.content;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.belrivio.badger.common.i18n.Localizer;

/** Defines a state machine for a loading process */
public abstract class LoadTask extends Action {
	protected boolean started;

	public abstract void start();
	public abstract boolean update(float secondsDelta);

	@Override
	public final boolean act(float delta) {
		// perform the given task until it is finished
		if(!started) {
			start();
			started = true;
		}

		return update(delta);
	}

	public float getProgress() {
		return 0;
	}

	/** Size of this task in arbitrary units. */
	public float getWeight() {
		return 1;
	}

	/** Progress of this task as a fraction. */
	public float getFraction() {
		return getProgress() / getWeight();
	}

	/** Current state in human-readable form. */
	public String getLabel() {
		return Localizer.translate("pre", "loading.start");
	}
}
