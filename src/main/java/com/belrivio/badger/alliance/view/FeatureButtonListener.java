/*
 * Turns a click on an alliance feature button into a LIST_ITEM_SELECTED event for the button's
 * handler.
 */
package com.belrivio.badger.alliance.view;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.belrivio.badger.flow.PooledUiEvent;
import com.belrivio.badger.flow.UiEventType;
import com.belrivio.badger.anim.ClickDetectListener;

public class FeatureButtonListener extends ClickDetectListener {
	final AllianceFeatureButtonView owner;

	public FeatureButtonListener(AllianceFeatureButtonView owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(InputEvent event, float x, float y) {
		// Reads the owner's listener and feature at click time, with int argument 0 and the
		// feature as payload.
		PooledUiEvent.dispatch(owner.listener, UiEventType.LIST_ITEM_SELECTED, 0, owner.feature);

	}
}
