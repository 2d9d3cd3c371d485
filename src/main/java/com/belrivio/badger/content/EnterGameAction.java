/*
 * One-shot stage action that reports to the server that the player entered the game; returning
 * true ends it after its first frame.
 */
package com.belrivio.badger.content;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.belrivio.badger.GameContext;

class EnterGameAction extends Action {
	final HudScene scene;

	EnterGameAction(HudScene hudScene) {
		scene = hudScene;
	}

	@Override
	public boolean act(float delta) {
		// report entered game
		GameContext.getServerApi().call("account/enterGame", null, null);
		return true;
	}
}
