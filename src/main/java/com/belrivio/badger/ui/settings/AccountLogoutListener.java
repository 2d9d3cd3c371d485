/*
 * Logs the account out through the session's account controller on click; unlike the login path,
 * it shows no spinner and does not rebuild the screen itself.
 */
package com.belrivio.badger.ui.settings;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.belrivio.badger.GameContext;
import com.belrivio.badger.anim.ClickDetectListener;

class AccountLogoutListener extends ClickDetectListener {

	final SettingsScreen screen;

	AccountLogoutListener(SettingsScreen screen) {
		this.screen = screen;
	}

	@Override
	public void onClick(InputEvent event, float x, float y) {
		super.onClick(event, x, y);
		GameContext.getSession().getAccountController().logout();
	}

}
