/*
 * A Scene2D action that, on its first `act`, removes the actor it is attached to from its parent
 * and returns `true`, so it completes immediately.
 */
package com.belrivio.badger.hud.menu;

import com.badlogic.gdx.scenes.scene2d.Action;

class RemoveActorAction extends Action {

	final AcquireItemPopup owner;

	RemoveActorAction(AcquireItemPopup owner) {
		super();
		this.owner = owner;
	}


	@Override
	public boolean act(float delta) {
		this.actor.remove();
		return true;
	}

}
