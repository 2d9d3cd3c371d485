/*
 * Handles a tap on one language tile by showing a confirmation dialog with a localized title and
 * message. Only the dialog's confirm action, a LanguageChangeAction, applies the language held
 * here.
 */
package com.belrivio.badger.ui.settings;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.belrivio.badger.anim.ClickDetectListener;
import com.belrivio.badger.common.i18n.Language;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.dialog.Dialog;
import com.belrivio.badger.dialog.DialogBuilder;

class LanguageItemListener extends ClickDetectListener {

	final LanguageScreen screen;
	/**
	 * Not final, so LanguageChangeAction reads whatever this field holds when confirm runs.
	 */
	Language language;

	public LanguageItemListener(LanguageScreen screen, Language language) {
		this.screen = screen;
		this.language = language;
	}

	@Override
	public void onClick(InputEvent event, float x, float y) {
		super.onClick(event, x, y);

		DialogBuilder builder = new DialogBuilder();
		builder.setTitle(Localizer.translate("ui", "language.change"));
		builder.setMessage(Localizer.translate("ui", "language.change.mssage"));
		builder.setView(Dialog.DISMISS_VIEW);
		builder.setConfirmAction(new LanguageChangeAction(this));
		screen.stage.show(builder.build());
	}

}
