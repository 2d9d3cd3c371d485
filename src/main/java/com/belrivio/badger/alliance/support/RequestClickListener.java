/*
 * Click handler on a resource row's request button that opens the request popup for that one
 * resource.
 */
package com.belrivio.badger.alliance.support;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.belrivio.badger.alliance.AllianceType;
import com.belrivio.badger.anim.ClickDetectListener;
import com.belrivio.badger.common.ResourceType;
import com.belrivio.badger.navigation.PopupController;
import com.belrivio.badger.screen.stack.ViewKey;

class RequestClickListener extends ClickDetectListener {
	final ResourceSupportView owner;
	final ResourceType resource;

	RequestClickListener(ResourceSupportView owner, ResourceType resource) {
		this.owner = owner;
		this.resource = resource;
	}
	@Override
	public void onClick(InputEvent event, float x, float y) {
		ResourceSupportPopup popup = new ResourceSupportPopup();
		// Uses the overload without a member, so the popup gets a null member and the REQUEST
		// type; the owning view is the listener and gets the chosen amount back in its onEvent.
		popup.open(new ViewKey("market/resourceSupportViewController"), owner, AllianceType.REQUEST, resource);
		owner.stage.show(PopupController.createNormal(popup));
	}
}
