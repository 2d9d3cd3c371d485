/*
 * Opens the player detail screen full screen on click, then calls initView on the controller after
 * it has been shown on the stage.
 */
package com.belrivio.badger.city.hud;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.belrivio.badger.anim.ClickDetectListener;
import com.belrivio.badger.navigation.FullScreenController;
import com.belrivio.badger.player.detail.PlayerDetailController;
import com.belrivio.badger.screen.stack.ViewKey;

class PlayerInfoClickListener extends ClickDetectListener {
	final MainHudController controller;

	PlayerInfoClickListener(final MainHudController controller) {
		this.controller = controller;
	}

	@Override
	public void onClick(final InputEvent event, final float x, final float y) {
		PlayerDetailController playerDetails = new PlayerDetailController();
		playerDetails.init(new ViewKey("player/playerViewController"));
		controller.stage.show(FullScreenController.forScreen(playerDetails));
		// This runs after show, so it works on a controller already on the stage;
		// PlayerProfileClickListener opens the same view key without this call.
		playerDetails.initView();
	}
}
