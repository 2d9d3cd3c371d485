/*
 * Asks the platform bridge held in Services to show customer service when the inquiry entry is
 * clicked.
 */
package com.belrivio.badger.ui.settings;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.belrivio.badger.anim.ClickDetectListener;
import com.belrivio.badger.bridge.Services;

class InquireListener extends ClickDetectListener {

	final SettingsScreen screen;

	InquireListener(SettingsScreen screen) {
		this.screen = screen;
	}

	@Override
	public void onClick(InputEvent event, float x, float y) {
		Services.platform.showCustomerService();
	}

}
