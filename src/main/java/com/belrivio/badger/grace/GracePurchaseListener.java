/*
 * Click listener on the package popup's buy button. Each click asks the session's grace service to
 * buy the offer by id, and GracePurchaseCallback closes the popup once the purchase completes.
 */
package com.belrivio.badger.grace;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.belrivio.badger.GameContext;
import com.belrivio.badger.anim.ClickDetectListener;

class GracePurchaseListener extends ClickDetectListener {

	final GracePackageController controller;

	GracePurchaseListener(final GracePackageController controller_) {
		this.controller = controller_;
	}

	@Override
	public void onClick(InputEvent event, float x, float y) {
		super.onClick(event, x, y);
		GameContext.getSession().getGrace().buyGrace(this.controller.packageModel.getId(), new GracePurchaseCallback(this, this.controller));
	}

}
