/*
 * Reports a click on the menu's whisper button to the tracker as a WHISPER_CLICKED event carrying
 * the whisper message, then closes the menu through handleBack.
 */
package com.belrivio.badger.chat.whisper.menu;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.belrivio.badger.anim.ClickDetectListener;
import com.belrivio.badger.flow.PooledUiEvent;
import com.belrivio.badger.flow.UiEventType;

class WhisperClickListener extends ClickDetectListener {
	final PlayerActionMenu menu;

	WhisperClickListener(final PlayerActionMenu menu) { this.menu = menu; }

	@Override
	public void onClick(InputEvent event, float x, float y) {
		super.onClick(event, x, y);
		PooledUiEvent.dispatch(menu.tracker, UiEventType.WHISPER_CLICKED, 0, menu.whisper);
		menu.handleBack();
	}

}
