/*
 * One-shot action that restarts a particle effect from the beginning; act resets and starts the
 * effect, then returns true so the action completes after a single frame.
 */
package com.belrivio.badger.city.hud;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.belrivio.badger.ui.widgets.ParticleActor;

class ResetAndStartAction extends Action {
	final MainHudController controller;
	final ParticleActor particle;

	ResetAndStartAction(final MainHudController controller, final ParticleActor particle) {
		this.controller = controller;
		this.particle = particle;
	}

	@Override
	public boolean act(final float delta) {
		particle.getEffect().reset();
		particle.getEffect().start();
		return true;
	}
}
