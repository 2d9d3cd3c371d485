/*
 * Click handler that shows one of three confirmation dialogs for a building, chosen from flags the
 * owner sets through setFlags. It passes itself to the chosen confirm action, so the action can
 * reach the owner's field, building and handleBack.
 */
package com.belrivio.badger.buff.view;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.belrivio.badger.anim.ClickDetectListener;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.dialog.Dialog;
import com.belrivio.badger.dialog.DialogBuilder;

class DismissBuildingListener extends ClickDetectListener {

	/**
	 * All three flags start false, so until setFlags is called a click offers the plain dismiss
	 * dialog.
	 */
	private boolean busy;
	private boolean upgrading;
	private boolean canDisassemble;
	final BuildingInfoController owner;

	DismissBuildingListener(BuildingInfoController owner) {
		this.owner = owner;
	}

	/**
	 * The flags are read only at click time, so the latest call decides which dialog appears.
	 */
	public void setFlags(boolean busy, boolean upgrading, boolean canDisassemble) {
		this.busy = busy;
		this.upgrading = upgrading;
		this.canDisassemble = canDisassemble;
	}

	@Override
	public void onClick(InputEvent event, float x, float y) {
		super.onClick(event, x, y);

		Dialog d;
		// The disassemble dialog takes priority over the upgrade cancel: with busy, upgrading and
		// canDisassemble all true it still appears. When not busy, the dismiss dialog is shown
		// whatever the other two flags say.
		if (busy && canDisassemble) {
			d =
					new DialogBuilder()
							.setView(Dialog.DISMISS_VIEW)
							.setTitle(Localizer.translate("ui", "construction.disassembleTitle"))
							.setMessage(Localizer.translate("ui", "construction.disassembleMessage"))
							.setConfirmText(Localizer.translate("ui", "dialog.ok"))
							.setConfirmAction(new DisassembleAction(this))
							.build();

		} else if (busy && upgrading) {
			d =
					new DialogBuilder()
							.setView(Dialog.DISMISS_VIEW)
							.setTitle(Localizer.translate("ui", "work.cancel.upgrade"))
							.setMessage(
									Localizer.translate(
											"ui", "construction.cancelMessage", owner.building.getName()))
							.setConfirmText(Localizer.translate("ui", "dialog.ok"))
							.setConfirmAction(new CancelUpgradeAction(this))
							.build();
		} else {
			d =
					new DialogBuilder()
							.setView(Dialog.DISMISS_VIEW)
							.setTitle(Localizer.translate("ui", "dismiss.building.confirm.title"))
							.setMessage(
									Localizer.translate(
											"ui", "dismiss.building.confirm.message", owner.building.getName()))
							.setConfirmText(Localizer.translate("ui", "dialog.ok"))
							.setConfirmAction(new DismissAction(this))
							.build();
		}
		owner.stage.show(d);
	}
}
