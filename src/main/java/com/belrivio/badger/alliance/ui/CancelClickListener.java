/*
 * Closes the description page through handleBack without sending the new description.
 */
package com.belrivio.badger.alliance.ui;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.belrivio.badger.anim.ClickDetectListener;

class CancelClickListener extends ClickDetectListener {

	final AllianceDescriptionPage page;

	CancelClickListener(AllianceDescriptionPage allianceDescriptionPage) {
		this.page = allianceDescriptionPage;
	}

	@Override
	public void onClick(InputEvent event, float x, float y) {
		page.handleBack();
	}
}
