/*
 * Toggles the unit help bubble on the info screen: a click removes the bubble while it is
 * attached, and otherwise attaches it.
 */
package com.belrivio.badger.army.unit.screen;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.belrivio.badger.army.view.ArmyUnitHelpView;
import com.belrivio.badger.ui.actors.UiNode;
import com.belrivio.badger.anim.ClickDetectListener;

/**
 * 单位详情中help说明气泡的开关
 */
class ArmyUnitHelpListener extends ClickDetectListener {
	final ArmyUnitInfoScreen screen;

	ArmyUnitHelpListener(ArmyUnitInfoScreen screen) {
		this.screen = screen;
	}

	@Override
	public void onClick(InputEvent event, float x, float y) {
		if (screen.infoPopup != null && screen.infoPopup.getParent() != null) {
			screen.infoPopup.remove();
		} else {
			// The bubble is built, placed and laid out only on the first opening and then kept on
			// the screen, so later clicks reattach the same view with the unit it was given then.
			if (screen.infoPopup == null) {
				screen.infoPopup = new ArmyUnitHelpView();
				screen.infoPopup.setUnit(screen.armyUnit);
				screen.infoPopup.getSpec().x = 112;
				screen.infoPopup.getSpec().y = 58;
				screen.infoPopup.build();
				screen.infoPopup.applyLayout(screen.getViewModel());
			}
			screen.getView().addActor(screen.infoPopup);
		}
	}
}
