/*
 * Handles a click on the funding button by opening the resource support popup for silver funding.
 * The AllianceController is passed as the popup's owner.
 */
package com.belrivio.badger.alliance.ui;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.belrivio.badger.anim.ClickDetectListener;
import com.belrivio.badger.alliance.AllianceType;
import com.belrivio.badger.alliance.support.ResourceSupportPopup;
import com.belrivio.badger.common.ResourceType;
import com.belrivio.badger.navigation.PopupController;
import com.belrivio.badger.screen.stack.ViewKey;

public class FundingClickListener extends ClickDetectListener {
	final AllianceController owner;

	public FundingClickListener(AllianceController owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(InputEvent event, float x, float y) {
		ResourceSupportPopup supportPopup = new ResourceSupportPopup();
		supportPopup.open(new ViewKey("market/resourceSupportViewController"), owner, AllianceType.FUNDING, ResourceType.SILVER);
		// The popup is shown on the owner's stage wrapped as a normal popup, not pushed through
		// the transition handler.
		owner.stage.show(PopupController.createNormal(supportPopup));
	}
}
