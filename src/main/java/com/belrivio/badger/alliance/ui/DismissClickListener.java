/*
 * Closes the bestow popup without running its confirm action, so nothing is bestowed.
 */
package com.belrivio.badger.alliance.ui;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.belrivio.badger.anim.ClickDetectListener;

class DismissClickListener extends ClickDetectListener {
	final RegionBestowPage page;

	DismissClickListener(RegionBestowPage page) {
		this.page = page;
	}

	@Override
	public void onClick(InputEvent event, float x, float y) {
		super.onClick(event, x, y);
		page.handleBack();
	}
}
