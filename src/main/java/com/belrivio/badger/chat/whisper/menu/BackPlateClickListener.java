/*
 * Closes the player action menu when its back plate is clicked, by calling the menu's handleBack.
 */
package com.belrivio.badger.chat.whisper.menu;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.belrivio.badger.anim.ClickDetectListener;

class BackPlateClickListener extends ClickDetectListener {
	final PlayerActionMenu menu;

	BackPlateClickListener(final PlayerActionMenu menu) { this.menu = menu; }

	@Override
	public void onClick(InputEvent event, float x, float y) { menu.handleBack(); }
}
