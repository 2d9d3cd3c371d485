/*
 * Handles the show-region click by popping the stack to its root and dispatching ToggleCityToWorld
 * with the upgrade tile's id.
 */
package com.belrivio.badger.alliance.ui;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.belrivio.badger.GameContext;
import com.belrivio.badger.anim.ClickDetectListener;
import com.belrivio.badger.event.GameEvent;

class ShowRegionClickListener extends ClickDetectListener {
	final AllianceController owner;

	ShowRegionClickListener(AllianceController owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(InputEvent event, float x, float y) {
		super.onClick(event, x, y);
		// Pops first, so the event is handled with the alliance pages already closed. city is
		// non-null here because the listener is only attached while an upgrade runs.
		owner.stage.popToRoot();
		GameContext.getEventDispatcher().dispatch(GameEvent.ToggleCityToWorld, owner.city.getTileID());
	}
}
