/*
 * Toggles the per-unit limit tip on the info screen: a click removes the tip while it is attached,
 * and otherwise attaches it and places it at the anchor actor passed in, which is the limit help
 * icon.
 */
package com.belrivio.badger.army.unit.screen;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.belrivio.badger.tip.view.TipView;
import com.belrivio.badger.ui.actors.UiNode;
import com.belrivio.badger.anim.ClickDetectListener;

class ArmyUnitTotalHelpListener extends ClickDetectListener {
	final ArmyUnitInfoScreen screen;
	private Actor anchor;

	public ArmyUnitTotalHelpListener(ArmyUnitInfoScreen screen, Actor anchor) {
		this.screen = screen;
		this.anchor = anchor;
	}

	@Override
	public void onClick(InputEvent event, float x, float y) {
		if (screen.totalPopup != null && screen.totalPopup.getParent() != null) {
			screen.totalPopup.remove();
		} else {
			// The tip is built once with the unit's limit description and kept on the screen, but
			// showAt runs on every opening, so it is placed at the anchor each time.
			if (screen.totalPopup == null) {
				screen.totalPopup = new TipView();
				screen.totalPopup.setDescriptionOnly(screen.armyUnit.getLimitDescription());
				screen.totalPopup.build();
				screen.totalPopup.applyLayout(screen.getViewModel());
			}
			screen.getView().addActor(screen.totalPopup);
			screen.totalPopup.showAt(screen.getView(), anchor);
		}
	}
}
