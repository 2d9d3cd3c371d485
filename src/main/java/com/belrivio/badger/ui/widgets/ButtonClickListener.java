/*
 * Plays the owning button's sound on click unless the button is disabled. PressableButton adds
 * this listener when it is given a sound and removes it when the sound is cleared.
 */
package com.belrivio.badger.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.belrivio.badger.anim.ClickDetectListener;
import com.belrivio.badger.sound.SoundManager;

class ButtonClickListener extends ClickDetectListener {

	final PressableButton owner;

	ButtonClickListener(PressableButton owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(InputEvent event, float x, float y) {
		if (!owner.isDisabled()) {
			SoundManager.playSound(owner.action);
		}
	}
}
