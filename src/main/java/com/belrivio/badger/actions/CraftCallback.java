/*
 * Server-reply handler for instant crafts; it holds its controller and leaves the returned
 * equipment unused, because the controller has already added the item locally.
 */
package com.belrivio.badger.actions;

import com.belrivio.badger.api.Callback;
import com.belrivio.badger.common.model.equipment.EquipmentInstance;

class CraftCallback extends Callback<EquipmentInstance> {
	
	final CraftController controller;
	
	CraftCallback(CraftController inController) {
		super();
		controller = inController;
	}
	
	@Override
	public void onResult(EquipmentInstance object) {
		// the crafted item needs no further handling here
	}
}
