/*
 * Submits the new description from AllianceDescriptionPage as the alliance notice, and UseCallback
 * closes the page when the request completes. A GameException thrown by changeNotice closes the
 * page and shows a warning dialog with the exception's description.
 */
package com.belrivio.badger.alliance.ui;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.belrivio.badger.GameContext;
import com.belrivio.badger.dialog.DialogBuilder;
import com.belrivio.badger.common.GameException;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.anim.ClickDetectListener;

class UseButtonListener extends ClickDetectListener {
	final AllianceDescriptionPage page;

	UseButtonListener(AllianceDescriptionPage allianceDescriptionPage) {
		this.page = allianceDescriptionPage;
	}

	@Override
	public void onClick(InputEvent event, float x, float y) {
		try {
			GameContext.getSession().getAlliance().changeNotice(page.description,
					new UseCallback(this, page));
		} catch (GameException e) {
			// On failure the page is closed before the dialog is shown on its stage.
			page.handleBack();

			DialogBuilder dialog = new DialogBuilder();
			dialog.setTitle(Localizer.translate("ui", "player.edit.warningTitle"));
			dialog.setMessage(e.getDescription());
			page.stage.show(dialog.build());
		}
	}
}
