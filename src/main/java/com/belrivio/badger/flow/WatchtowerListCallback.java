/*
 * Handles the answer to the observed-marches request. Each returned march is wrapped in a
 * MarchInfo with the city's current watchtower level, and the list is loaded into a watchtower
 * screen shown full screen on the stored controller's stage. The base onResult runs only after the
 * screen is shown.
 */
package com.belrivio.badger.flow;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.api.Callback;
import com.belrivio.badger.common.model.CityBuildingType;
import com.belrivio.badger.common.model.army.March;
import com.belrivio.badger.common.model.army.MarchInfo;
import com.belrivio.badger.navigation.FullScreenController;
import com.belrivio.badger.screen.stack.ViewController;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.watchtower.WatchtowerController;

import java.util.ArrayList;

final class WatchtowerListCallback extends Callback<March[]> {
	
	final ViewController controller;
	
	WatchtowerListCallback(ViewController controller) {
		this.controller = controller;
	}
	
	@Override
	public void onResult(March[] t) {
		ArrayList<MarchInfo> data = new ArrayList<MarchInfo>();
		for (March m : t) {
			// The watchtower level is read from the session for each march, so every entry gets
			// the level at the time of the answer. An empty array still opens the screen with an
			// empty list.
			data.add(new MarchInfo(m, GameContext.getSession().getPlayer().getCity().getBuildingLevel(CityBuildingType.WATCHTOWER)));
		}
		WatchtowerController watchTower = new WatchtowerController();
		watchTower.loadWatchtowers(new ViewKey("watchtower/watchtowerListViewController"), data);
		FullScreenController screenController = FullScreenController.forScreen(watchTower);
		controller.stage.show(screenController);
		super.onResult(t);
	}
}
