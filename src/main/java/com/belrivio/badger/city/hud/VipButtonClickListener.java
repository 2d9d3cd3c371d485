/*
 * Opens the VIP page as a full-screen view on the HUD's stage when the VIP button is clicked.
 */
package com.belrivio.badger.city.hud;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.belrivio.badger.anim.ClickDetectListener;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.navigation.FullScreenController;
import com.belrivio.badger.vip.view.VipPage;

class VipButtonClickListener extends ClickDetectListener {
	final MainHudController hud;

	VipButtonClickListener(MainHudController controller) {
		this.hud = controller;
	}

	@Override
	public void onClick(InputEvent event, float x, float y) {
		// The base click handling runs before the page is created and shown.
		super.onClick(event, x, y);
		VipPage page = new VipPage();
		page.init(new ViewKey("vip/vipViewController"));
		hud.stage.show(FullScreenController.forScreen(page));
	}
}
