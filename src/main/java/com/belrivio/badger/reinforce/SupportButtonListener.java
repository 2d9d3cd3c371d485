/*
 * Handles clicks on the support button. If the button is enabled, it dispatches the selected
 * troop's Troop as ACTION_SELECTED to the popup's listener and closes the popup.
 */
package com.belrivio.badger.reinforce;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.belrivio.badger.anim.ClickDetectListener;
import com.belrivio.badger.flow.PooledUiEvent;
import com.belrivio.badger.flow.UiEventType;

class SupportButtonListener extends ClickDetectListener {
	final ReinforceSupportView owner;

	SupportButtonListener(ReinforceSupportView owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onClick(InputEvent event, float x, float y) {
		super.onClick(event, x, y);
		// The disabled check also covers selectedTroop, because the button is enabled only after a
		// TROOP_SELECTED event.
		if (!owner.supportButton.isDisabled()) {
			PooledUiEvent.dispatch(owner.listener, UiEventType.ACTION_SELECTED, 0,
					owner.selectedTroop.getTroop());
			owner.handleBack();
		}
	}
}
