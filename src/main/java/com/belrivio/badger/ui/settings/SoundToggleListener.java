/*
 * Stores one AlarmType setting whenever its toggle changes, passing the button's current checked
 * state to the account controller. Unlike BgmToggleListener, it starts or stops no sound itself.
 */
package com.belrivio.badger.ui.settings;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.belrivio.badger.GameContext;
import com.belrivio.badger.common.model.AlarmType;

class SoundToggleListener extends ChangeListener {

	final SettingsScreen screen;
	final AlarmType type;
	final Button button;

	SoundToggleListener(SettingsScreen screen, AlarmType type, Button button) {
		this.screen = screen;
		this.type = type;
		this.button = button;
	}

	@Override
	public void changed(ChangeEvent event, Actor actor) {
		GameContext.getSession().getAccountController().setGameConfig(this.type, this.button.isChecked());
	}

}
