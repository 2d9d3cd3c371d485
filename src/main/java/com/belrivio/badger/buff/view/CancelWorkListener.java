/*
 * Click handler that asks for confirmation before cancelling the work running in a building. The
 * current building's type chooses the dialog title and the cancel action, and the dialog is shown
 * on the owner's stage. Each action reaches the info screen through this listener's owner, to go
 * back once the work is cancelled.
 */
package com.belrivio.badger.buff.view;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.belrivio.badger.anim.ClickDetectListener;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.dialog.Dialog;
import com.belrivio.badger.dialog.DialogBuilder;

class CancelWorkListener extends ClickDetectListener {

	/**
	 * Building info screen whose building, stage and handleBack the dialogs and actions use.
	 */
	final BuildingInfoController owner;

	CancelWorkListener(BuildingInfoController owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(InputEvent event, float x, float y) {
		super.onClick(event, x, y);

		// Only academy, barrack, trapper yard and forge have a case; a click on any other type
		// shows no dialog.
		switch (owner.building.getType()) {
			case ACADEMY: {
				Dialog d =
						new DialogBuilder()
								.setView(Dialog.DISMISS_VIEW)
								.setTitle(Localizer.translate("ui", "work.cancel.study"))
								.setMessage(Localizer.translate("ui", "construction.cancelMessage",
										owner.building.getName()))
								.setConfirmText(Localizer.translate("ui", "dialog.ok"))
								.setConfirmAction(new CancelStudyAction(this))
								.build();
				// Showing the dialog cancels nothing; the cancel action runs from its confirm
				// button.
				owner.stage.show(d);
			}
			break;
			case BARRACK: {
				Dialog d =
						new DialogBuilder()
								.setView(Dialog.DISMISS_VIEW)
								.setTitle(Localizer.translate("ui", "work.cancel.train"))
								.setMessage(Localizer.translate("ui", "construction.cancelMessage",
										owner.building.getName()))
								.setConfirmText(Localizer.translate("ui", "dialog.ok"))
								.setConfirmAction(new CancelTrainAction(this))
								.build();
				owner.stage.show(d);
			}
			break;
			case TRAPPER_YARD: {
				Dialog d =
						new DialogBuilder()
								.setView(Dialog.DISMISS_VIEW)
								.setTitle(Localizer.translate("ui", "work.cancel.manufacture"))
								.setMessage(Localizer.translate("ui", "construction.cancelMessage",
										owner.building.getName()))
								.setConfirmText(Localizer.translate("ui", "dialog.ok"))
								.setConfirmAction(new CancelManufactureAction(this))
								.build();
				owner.stage.show(d);
			}
			break;
			// Unlike the cases above, this one has no braces, so its d is scoped to the rest of
			// the switch; the earlier cases declare their own d inside blocks.
			case FORGE:
				Dialog d =
						new DialogBuilder()
								.setView(Dialog.DISMISS_VIEW)
								.setTitle(Localizer.translate("ui", "work.cancel.craft"))
								.setMessage(Localizer.translate("ui", "construction.cancelMessage",
										owner.building.getName()))
								.setConfirmText(Localizer.translate("ui", "dialog.ok"))
								.setConfirmAction(new CancelCraftAction(this))
								.build();
				owner.stage.show(d);
				break;
		}
	}
}
