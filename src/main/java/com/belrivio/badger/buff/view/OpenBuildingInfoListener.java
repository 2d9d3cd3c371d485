/*
 * Click handler for the info button of a building info screen: opens the info URL of the current
 * building's type through the platform service.
 */
package com.belrivio.badger.buff.view;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.belrivio.badger.anim.ClickDetectListener;
import com.belrivio.badger.bridge.Services;

class OpenBuildingInfoListener extends ClickDetectListener {
	final BuildingInfoController owner;

	OpenBuildingInfoListener(BuildingInfoController owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(InputEvent event, float x, float y) {
		Services.platform.openUrl(owner.building.getType().getInfoUrl());
	}
}
