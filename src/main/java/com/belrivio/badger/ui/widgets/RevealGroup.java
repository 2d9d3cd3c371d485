/*
 * Reveals an image partially by clipping the group's drawing to a fraction of its bounds. The
 * fraction grows from the bottom or left edge, or from the top or right edge when reversed,
 * depending on orientation. Progress of 1 or more draws everything, and 0 or less draws nothing.
 */
package com.belrivio.badger.ui.widgets;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.belrivio.badger.ui.actors.Orientation;

public class RevealGroup extends Group {

	private Image image;
	private float progress;
	private boolean reverse;
	private Orientation orientation;

	public RevealGroup(TextureRegion region, float progress, boolean reverse, Orientation orientation) {
		image = new Image(region);
		addActor(image);
		this.progress = progress;
		this.reverse = reverse;
		this.orientation = orientation;
	}

	public Image getImage() {
		return image;
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		// Written as a negated comparison, so progress of 1 or more, and also NaN, draws the whole
		// group without clipping.
		if (!(progress < 1.0f)) {
			super.draw(batch, parentAlpha);
			return;
		}
		if (progress <= 0.0f) {
			return;
		}
		// With progress 0.4 and height 100 the visible band is 40 high. Only one of the two
		// targets is used, depending on orientation.
		float targetHeight = progress * getHeight();
		float targetWidth = progress * getWidth();
		if (orientation == Orientation.vertical) {
			if (reverse) {
				// A reversed vertical reveal keeps the top band, from y + height - 40 up to the
				// top edge.
				if (clipBegin(
						getX(),
						getY() + getHeight() - targetHeight,
						getWidth(),
						targetHeight)) {
					super.draw(batch, parentAlpha);
					clipEnd();
				}
			} else {
				if (clipBegin(
						getX(),
						getY(),
						getWidth(),
						targetHeight)) {
					super.draw(batch, parentAlpha);
					clipEnd();
				}
			}
		} else {
			if (reverse) {
				// A reversed horizontal reveal keeps the band at the right edge.
				if (clipBegin(
						getX() + getWidth() - targetWidth,
						getY(),
						targetWidth,
						getHeight())) {
					super.draw(batch, parentAlpha);
					clipEnd();
				}
			} else {
				// clipBegin returns false when the clip area is empty, and then nothing is drawn
				// and clipEnd must not be called.
				if (clipBegin(
						getX(),
						getY(),
						targetWidth,
						getHeight())) {
					super.draw(batch, parentAlpha);
					clipEnd();
				}
			}
		}

	}

	public void setProgress(float progress) {
		this.progress = progress;
	}

}
