/*
 * Runs the Runnable given to RegionBestowPage.open and then closes the popup, so the action runs
 * before the popup goes away.
 */
package com.belrivio.badger.alliance.ui;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.belrivio.badger.anim.ClickDetectListener;

class ConfirmClickListener extends ClickDetectListener {
	final RegionBestowPage page;

	ConfirmClickListener(RegionBestowPage page) {
		this.page = page;
	}

	@Override
	public void onClick(InputEvent event, float x, float y) {
		super.onClick(event, x, y);
		page.onConfirm.run();
		page.handleBack();
	}
}
