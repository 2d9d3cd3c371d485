/*
 * Switches the HUD between world and city when the main toggle is clicked: a checked toggle
 * selects the world controller and world music, and an unchecked one selects the city controller
 * and city music.
 */
package com.belrivio.badger.city.hud;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.belrivio.badger.anim.ClickDetectListener;
import com.belrivio.badger.sound.SoundManager;

class ToggleClickListener extends ClickDetectListener {
	final MainHudController controller;

	ToggleClickListener(final MainHudController controller) {
		this.controller = controller;
	}

	@Override
	public void onClick(final InputEvent event, final float x, final float y) {
		if (controller.toggleMainButton.isChecked()) {
			controller.switchTo(controller.worldController);
			SoundManager.playWorldBgm();
		} else {
			controller.switchTo(controller.cityController);
			SoundManager.playCityBgm();
		}
  }
}
