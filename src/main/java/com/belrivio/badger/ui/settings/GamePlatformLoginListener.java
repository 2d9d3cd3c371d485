/*
 * Calls the account controller's game platform sign-in on click, then asks the settings screen's
 * transition handler to refresh, both within the same click.
 */
package com.belrivio.badger.ui.settings;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.belrivio.badger.GameContext;
import com.belrivio.badger.anim.ClickDetectListener;

class GamePlatformLoginListener extends ClickDetectListener {

	final SettingsScreen screen;

    GamePlatformLoginListener(SettingsScreen screen) {
		this.screen = screen;
	}


	@Override
	public void onClick(InputEvent event, float x, float y) {
		super.onClick(event, x, y);
		GameContext.getSession().getAccountController().signInGamePlatform();
		screen.getTransitionHandler().refresh();
	}



}
