/*
 * Opens the language picker on click. It builds a fresh LanguageScreen, initialises it with its
 * view key and shows it, wrapped in a normal popup, on the settings screen's stage.
 */
package com.belrivio.badger.ui.settings;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.belrivio.badger.anim.ClickDetectListener;
import com.belrivio.badger.navigation.PopupController;
import com.belrivio.badger.screen.stack.ViewKey;

class ChangeLanguageListener extends ClickDetectListener {

	final SettingsScreen screen;

	ChangeLanguageListener(SettingsScreen screen) {
		this.screen = screen;
	}

	@Override
	public void onClick(InputEvent event, float x, float y) {
		LanguageScreen languageScreen = new LanguageScreen();
		languageScreen.init(new ViewKey("config/languageConfigViewController"));
		screen.stage.show(PopupController.createNormal(languageScreen));
	}

}
