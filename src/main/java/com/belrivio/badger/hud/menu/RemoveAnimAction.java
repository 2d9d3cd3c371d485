/*
 * A Scene2D action that removes the stored animation rather than the actor running it, and
 * completes on its first `act` by returning `true`. The acquire popup attaches it to the animation
 * itself, after a delay.
 */
package com.belrivio.badger.hud.menu;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.belrivio.badger.ui.widgets.AnimatedImage;

class RemoveAnimAction extends Action {

	final AcquireItemPopup owner;

	final AnimatedImage animation;

	RemoveAnimAction(AcquireItemPopup owner, AnimatedImage animation) {
		super();
		this.owner = owner;
		this.animation = animation;
	}

	@Override
	public boolean act(float delta) {
		this.animation.remove();
		return true;
	}
}
