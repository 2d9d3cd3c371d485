/*
 * Reports a click on the menu's info button to the tracker as a PLAYER_INFO_CLICKED event, passing
 * only the sender's id rather than the message, then closes the menu.
 */
package com.belrivio.badger.chat.whisper.menu;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.belrivio.badger.anim.ClickDetectListener;
import com.belrivio.badger.flow.PooledUiEvent;
import com.belrivio.badger.flow.UiEventType;

class PlayerInfoClickListener extends ClickDetectListener {
	final PlayerActionMenu menu;

	PlayerInfoClickListener(final PlayerActionMenu menu) { this.menu = menu; }

	@Override
	public void onClick(InputEvent event, float x, float y) {
		super.onClick(event, x, y);
		PooledUiEvent.dispatch(menu.tracker, UiEventType.PLAYER_INFO_CLICKED, 0, menu.whisper.fromId);
		menu.handleBack();
	}

}
