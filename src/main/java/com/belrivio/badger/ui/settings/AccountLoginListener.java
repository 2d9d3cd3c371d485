/*
 * Starts an account sign-in on click. It shows a spinner dialog first, then passes the sign-in a
 * callback that carries this listener, for its screen, and the spinner, so the result can close
 * it.
 */
package com.belrivio.badger.ui.settings;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.belrivio.badger.GameContext;
import com.belrivio.badger.anim.ClickDetectListener;
import com.belrivio.badger.dialog.SpinnerDialog;

class AccountLoginListener extends ClickDetectListener {

	final SettingsScreen screen;

	AccountLoginListener(SettingsScreen screen) {
		this.screen = screen;
	}

	@Override
	public void onClick(InputEvent event, float x, float y) {
		super.onClick(event, x, y);

		SpinnerDialog spinner = new SpinnerDialog();
		spinner.initView();
		screen.stage.show(spinner);
		GameContext.getSession().getAccountController().signIn(new AccountLoginCallback(this, spinner));
	}

}
