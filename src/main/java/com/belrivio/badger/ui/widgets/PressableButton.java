/*
 * Adds a physical press look and an optional click sound to a button. When the pressed state
 * changes, the children are shifted vertically by a scale-dependent offset, and they are shifted
 * back on release. Pressing can also be forced from code.
 */
package com.belrivio.badger.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.belrivio.badger.GameScale;
import com.belrivio.badger.anim.ClickDetectListener;
import com.belrivio.badger.sound.SoundType;

public class PressableButton extends Button {

	/**
	 * Sound played on click. The package-level listener reads it directly.
	 */
	SoundType action;
	private ClickDetectListener pressListener;
	private boolean forcePressed;
	private boolean wasPressed;
	private float pressOffset;

	public void setAction(SoundType action) {
		this.action = action;
		// Adds the listener at most once, however many times a non-null sound is set.
		if (pressListener == null && action != null) {
			this.addListener(pressListener = new ButtonClickListener(this));
		}
		if (action == null && pressListener != null) {
			removeListener(pressListener);
			pressListener = null;
		}
	}

	@Override
	public boolean isPressed() {
		// A forced press looks the same as a real one to act and to the button styling.
		return forcePressed || super.isPressed();
	}

	public void setForcePressed(boolean forcePressed) {
		this.forcePressed = forcePressed;
	}

	@Override
	public void act(float delta) {
		super.act(delta);

		// Reacts only to changes of the pressed state. While the button is disabled, changes are
		// ignored and wasPressed keeps its old value.
		if (!this.isDisabled() && isPressed() != wasPressed) {
			wasPressed = isPressed();
			if (wasPressed) {
				// Stored so that the release moves the children back by exactly the same amount,
				// even if the scale changes in between.
				pressOffset = 2 * getScaleY() * GameScale.getScale();
				for (Actor child : getChildren()) {
					child.moveBy(0, pressOffset);
				}
			} else {
				for (Actor child : getChildren()) {
					child.moveBy(0, -pressOffset);

				}
				pressOffset = 0;
			}
		}
	}

}
