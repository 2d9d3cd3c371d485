/*
 * Opens the player detail screen full screen on click, using the same view key as
 * PlayerInfoClickListener but without calling initView after showing it.
 */
package com.belrivio.badger.city.hud;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.belrivio.badger.anim.ClickDetectListener;
import com.belrivio.badger.navigation.FullScreenController;
import com.belrivio.badger.player.detail.PlayerDetailController;
import com.belrivio.badger.screen.stack.ViewKey;

class PlayerProfileClickListener extends ClickDetectListener {
	final MainHudController controller;

	PlayerProfileClickListener(final MainHudController controller) {
		this.controller = controller;
	}

	@Override
	public void onClick(final InputEvent event, final float x, final float y) {
		// A new controller is built on each click, so earlier state is not reused.
		PlayerDetailController playerView = new PlayerDetailController();
		playerView.init(new ViewKey("player/playerViewController"));
		controller.stage.show(FullScreenController.forScreen(playerView));
	}
}
