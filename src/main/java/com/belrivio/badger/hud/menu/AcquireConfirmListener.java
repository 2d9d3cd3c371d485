/*
 * Confirm-click handler for the acquire popup. It calls the popup's secondary back handling, then
 * asks the session whether the player has levelled up and, if so, dispatches `UserLevelUp`.
 */
package com.belrivio.badger.hud.menu;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.belrivio.badger.GameContext;
import com.belrivio.badger.event.GameEvent;
import com.belrivio.badger.anim.ClickDetectListener;

class AcquireConfirmListener extends ClickDetectListener {

	final AcquireItemPopup owner;

	AcquireConfirmListener(AcquireItemPopup owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onClick(InputEvent event, float x, float y) {
		super.onClick(event,  x,  y);
		// The popup is handled before the level-up check, so any level-up event is dispatched
		// after it.
		this.owner.handleBackSecondary();
		if (GameContext.getSession().checkLevelUp(GameContext.getSession().getPlayer())) {
			GameContext.getEventDispatcher().dispatch(GameEvent.UserLevelUp);
		}
	}

}
