/*
 * Handles a click on the platform profile icon. In the APP_STORE view state it asks the account
 * controller to sign in to the game platform. Otherwise it signs in when the player is not signed
 * in, and when signed in it toggles a GpgsMenuView overlay kept in the controller's overlayView
 * field.
 */
package com.belrivio.badger.city.hud;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.belrivio.badger.GameContext;
import com.belrivio.badger.anim.ClickDetectListener;
import com.belrivio.badger.common.model.t.StoreType;
import com.belrivio.badger.bridge.Services;
import com.belrivio.badger.hud.GpgsMenuView;
import com.belrivio.badger.ui.actors.UiNode;

class ProfileMenuClickListener extends ClickDetectListener {
	final MainHudController controller;

	ProfileMenuClickListener(final MainHudController controller) {
		this.controller = controller;
	}

	@Override
	public void onClick(final InputEvent event, final float x, final float y) {
		super.onClick(event, x, y);
		// Both branches here make the same call, so sign-in state does not change the outcome.
		if(Services.session.getViewState() == StoreType.APP_STORE) {
			if(!Services.platform.isSignedIn()) {
				GameContext.getSession().getAccountController().signInGamePlatform();
			}
			else {
				GameContext.getSession().getAccountController().signInGamePlatform();
			}
		}
		else {
			if (!Services.platform.isSignedIn()) {
				GameContext.getSession().getAccountController().signInGamePlatform();
			} else if(controller.overlayView != null && controller.overlayView.getParent() != null) {
				// menu already shown: close it
				controller.overlayView.animateOut();
			} else {
				// Each opening builds a fresh menu laid out with the shared platformIconLayout and
				// inserted at index 0, so it is drawn beneath the group's other children.
				controller.overlayView = new GpgsMenuView();
				controller.overlayView.recreateModel();
				controller.overlayView.build();
				controller.overlayView.applyLayout(controller.platformIconLayout);
				controller.platformIconGroup.addActorAt(0, controller.overlayView);
			}
  	}
  }
}
