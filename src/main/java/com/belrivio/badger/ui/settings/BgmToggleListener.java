/*
 * Keeps background music in step with its settings toggle: each change writes the button's checked
 * state to the BGM game config, then plays or pauses the music to match.
 */
package com.belrivio.badger.ui.settings;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.belrivio.badger.GameContext;
import com.belrivio.badger.common.model.AlarmType;
import com.belrivio.badger.sound.SoundManager;

class BgmToggleListener extends ChangeListener {

	final SettingsScreen screen;
	final Button button;

	BgmToggleListener(SettingsScreen screen, Button button) {
		this.screen = screen;
		this.button = button;
	}

	@Override
	public void changed(ChangeEvent event, Actor actor) {
		// Reads the stored button rather than the event's actor; SettingsScreen passes the same
		// button it attaches this listener to.
		if (this.button.isChecked()) {
			GameContext.getSession().getAccountController().setGameConfig(AlarmType.BGM, true);
			SoundManager.playBgm();
		} else {
			GameContext.getSession().getAccountController().setGameConfig(AlarmType.BGM, false);
			SoundManager.pauseBgm();
		}
	}

}
