/*
 * Opens an item selection popup for one resource when its purchase button is clicked.
 * ResourceStatusView attaches one instance per unlocked resource, and the popup is set up with
 * that resource's add type and shown as a normal popup on the owner's stage.
 */
package com.belrivio.badger.resource.view;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.belrivio.badger.anim.ClickDetectListener;
import com.belrivio.badger.common.ResourceType;
import com.belrivio.badger.hud.menu.ItemSelectPopup;
import com.belrivio.badger.navigation.PopupController;
import com.belrivio.badger.screen.stack.ViewKey;

class ResourceClickListener extends ClickDetectListener {
	final ResourceType resource;
	final ResourceStatusView owner;

	ResourceClickListener(final ResourceStatusView owner, final ResourceType resource) {
		this.owner = owner;
		this.resource = resource;
	}

	@Override
	public void onClick(InputEvent event, float x, float y) {
		ItemSelectPopup popup = new ItemSelectPopup();
		popup.setup(new ViewKey("item/commonItemListViewController"), resource.getAddType());
		owner.stage.show(PopupController.createNormal(popup));
	}
}
