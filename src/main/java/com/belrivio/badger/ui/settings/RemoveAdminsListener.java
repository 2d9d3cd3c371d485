/*
 * Shows a confirmation dialog with a localized title and message on click. Deleting admin mail is
 * left to RemoveAdminsAction, which the dialog holds as its confirm action, so the click alone
 * removes nothing.
 */
package com.belrivio.badger.ui.settings;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.belrivio.badger.anim.ClickDetectListener;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.dialog.Dialog;
import com.belrivio.badger.dialog.DialogBuilder;

class RemoveAdminsListener extends ClickDetectListener {

	final SettingsScreen screen;

	RemoveAdminsListener(SettingsScreen screen) {
		this.screen = screen;
	}

	@Override
	public void onClick(InputEvent event, float x, float y) {
		Dialog dialog = new DialogBuilder()
			.setView(Dialog.DISMISS_VIEW)
			.setTitle(Localizer.translate("ui", "config.mail.removeAdminConfirm.title"))
			.setMessage(Localizer.translate("ui", "config.mail.removeAdminConfirm.message"))
			.setConfirmAction(new RemoveAdminsAction(this))
			.build();
		screen.stage.show(dialog);
	}

}
