/*
 * Opens the details popup for one grace offer when its row or buy button is clicked. It builds a
 * GracePackageController for the offer and the buy-disabled flag, wraps it in a normal popup and
 * shows it on the list controller's stage.
 */
package com.belrivio.badger.grace;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.navigation.PopupController;
import com.belrivio.badger.common.model.grace.GraceOffer;
import com.belrivio.badger.anim.ClickDetectListener;

class GraceItemListener extends ClickDetectListener {

	final GraceListController itemListController;
	private GraceOffer grace;
	private boolean buyDisabled;

	public GraceItemListener(final GraceListController controller, final GraceOffer grace, boolean buyDisabled) {
		this.itemListController = controller;
		this.grace = grace;
		// The flag becomes setup's owned argument, so an offer that cannot be bought opens without
		// a buy button.
		this.buyDisabled = buyDisabled;
	}

	@Override
	public void onClick(InputEvent event, float x, float y) {
		super.onClick(event, x, y);

		final GracePackageController packageHandler = new GracePackageController();
		packageHandler.setup(new ViewKey("grace/graceItemListViewController"), this.grace, this.buyDisabled);
		this.itemListController.stage.show(PopupController.createNormal(packageHandler));
	}
}
