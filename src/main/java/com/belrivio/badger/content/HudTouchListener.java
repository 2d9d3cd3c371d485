/*
 * Touch listener for the HUD stage that, after the base handling, passes every touch-up event to
 * GuideManager.
 */
package com.belrivio.badger.content;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.belrivio.badger.anim.ClickDetectListener;
import com.belrivio.badger.helper.guide.GuideManager;

class HudTouchListener extends ClickDetectListener {
	final HudScene scene;

	HudTouchListener(HudScene hudScene) {
		scene = hudScene;
	}

	@Override
	public void touchUp(InputEvent event, float cursorX, float cursorY, int pointer, int button) {
		super.touchUp(event, cursorX, cursorY, pointer, button);

		GuideManager.getInstance().onInput(event);
	}
}
