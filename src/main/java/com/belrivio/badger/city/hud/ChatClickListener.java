/*
 * Opens the chat tabs full screen when the HUD chat button is clicked, then resets the chat icon's
 * animation.
 */
package com.belrivio.badger.city.hud;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.belrivio.badger.anim.ClickDetectListener;
import com.belrivio.badger.chat.ChatTabsView;
import com.belrivio.badger.navigation.FullScreenController;
import com.belrivio.badger.screen.stack.ViewKey;

class ChatClickListener extends ClickDetectListener {
	final MainHudController controller;

	ChatClickListener(final MainHudController controller) {
		this.controller = controller;
	}

	@Override
	public void onClick(final InputEvent event, final float x, final float y) {
		super.onClick(event, x, y);
		ChatTabsView view = new ChatTabsView();
		view.init(new ViewKey("chat/chatViewController"));
		controller.stage.show(FullScreenController.forScreen(view));
		// Clearing first stops any action already running on the icon, and the alpha(1f) action
		// then leaves it fully opaque, so no half-faded state survives the click.
		controller.chatIcon.clearActions();
		controller.chatIcon.addAction(Actions.alpha(1f));
	}
}
