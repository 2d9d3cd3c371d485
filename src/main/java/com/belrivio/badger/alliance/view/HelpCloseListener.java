/*
 * Closes the region honor help view when its close actor is clicked.
 */
package com.belrivio.badger.alliance.view;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.belrivio.badger.anim.ClickDetectListener;

class HelpCloseListener extends ClickDetectListener {
	final AllianceRegionHonorHelpView owner;

	HelpCloseListener(AllianceRegionHonorHelpView allianceRegionHonorHelpView) {
		super();
		this.owner = allianceRegionHonorHelpView;
	}

	@Override
	public void onClick(InputEvent event, float x, float y) {
		// Removing the owner takes the whole help view off the stage, not just the close actor.
		owner.remove();


	}
}
