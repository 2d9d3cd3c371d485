/*
 * Turns mouse wheel scrolling into zoom. Each wheel step changes the container's scale by 10% of
 * its current value, so amountY 1 at scale 2 requests 2.2, and every scroll event is consumed.
 */
package com.belrivio.badger.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

class ZoomScrollListener extends InputListener {

	final ScrollContainer owner;

	ZoomScrollListener(ScrollContainer owner) {
		this.owner = owner;
	}

	@Override
	public boolean scrolled(InputEvent event, float x, float y, float amountX, float amountY) {
		owner.applyZoom(owner.scale * (1 + amountY * 0.1f));
		return true;
	}
}
