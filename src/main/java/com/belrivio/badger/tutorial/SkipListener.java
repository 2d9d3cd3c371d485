/*
 * Handles a tap on the overlay's skip button by showing a warning dialog built from localized
 * strings. Only the confirm answer runs SkipConfirmTask, and the close control is hidden, so the
 * player must choose one of the two buttons.
 */
package com.belrivio.badger.tutorial;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.belrivio.badger.anim.ClickDetectListener;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.dialog.Dialog;
import com.belrivio.badger.dialog.DialogBuilder;

class SkipListener extends ClickDetectListener
{
	final TutorialOverlay overlay;

	SkipListener(TutorialOverlay overlay)
	{
		this.overlay = overlay;
	}

	@Override
	public void onClick(InputEvent event, float x, float y)
	{
		super.onClick(event, x, y);
		Dialog dialog = new DialogBuilder().setTitle(Localizer.translate("ui", "dialog.warning"))
			.setMessage(Localizer.translate("ui", "tutorial.skip.message.ongoing"))
			.setConfirmText(Localizer.translate("ui", "teleport.yes"))
			.setDismissText(Localizer.translate("ui", "teleport.no"))
			.setView(Dialog.DISMISS_VIEW)
			.setConfirmAction(new SkipConfirmTask(this))
			.setCloseHidden()
			.build();
		overlay.stage.show(dialog);
	}
}
