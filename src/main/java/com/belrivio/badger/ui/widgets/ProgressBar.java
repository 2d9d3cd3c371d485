/*
 * Shows progress as a fill actor whose width is the progress times a maximum width, with an
 * optional text label. Setting a new fill or label removes the previous one from the group.
 */
package com.belrivio.badger.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

public class ProgressBar extends Group {

	private Actor fill;
	private TextLabel label;
	private float progress;
	/**
	 * Changing this does not resize the fill until the next setProgress or updateFill.
	 */
	private float maxWidth;

	public void setFill(Actor fill) {
		if (this.fill != null) {
			this.fill.remove();
		}
		this.fill = fill;
		addActor(this.fill);
		updateFill();
	}

	public void setLabel(TextLabel label) {
		if (this.label != null) {
			this.label.remove();
		}
		this.label = label;
		addActor(this.label);
	}

	public void setLabelText(String text) {
		if (this.label != null) {
			this.label.setText(text);
		}
	}

	public void setMaxWidth(float maxWidth) {
		this.maxWidth = maxWidth;
	}

	public void setProgress(float progress) {
		this.progress = progress;
		updateFill();
	}

	/**
	 * Clamps the stored progress to 0..1 before use, so a progress of 0.25 with a max width of 200
	 * gives a fill 50 wide, and 1.5 gives 200.
	 */
	public void updateFill() {
		if (progress < 0.0f) {
			progress = 0.0f;
		}
		if (progress > 1.0f) {
			progress = 1.0f;
		}
		if (fill != null) {
			fill.setWidth(progress * maxWidth);
		}
	}

	public float getMaxWidth() {
		return maxWidth;
	}

	public Actor getFill() {
		return fill;
	}

}
