/*
 * Handles the leave or delete button by showing a warning dialog chosen by the player's role and
 * the member count. A master alone in the alliance gets a delete confirmation that runs
 * DeleteAllianceRunnable, and a master with other members gets a plain warning. Any other member
 * gets a leave confirmation that runs LeaveAllianceRunnable.
 */
package com.belrivio.badger.alliance.ui;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.belrivio.badger.GameContext;
import com.belrivio.badger.anim.ClickDetectListener;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.dialog.Dialog;
import com.belrivio.badger.dialog.DialogBuilder;

public class LeaveClickListener extends ClickDetectListener {
	final AllianceController owner;

	public LeaveClickListener(AllianceController owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(InputEvent event, float x, float y) {
		if (owner.alliance.getMember(GameContext.getSession().getPlayer().getId()).isMaster()) {
			// The master can only delete the alliance once no other members remain
			if (owner.alliance.getCurrentMemberCount() == 1) {
				Dialog dialog = new DialogBuilder()
						.setView(Dialog.DISMISS_VIEW)
						.setTitle(Localizer.translate("ui", "dialog.warning"))
						.setMessage(Localizer.translate("ui", "alliance.delete.confirm", owner.alliance.getName()))
						.setConfirmAction(new DeleteAllianceRunnable(this))
						.build();
				owner.stage.show(dialog);
			} else {
				// No confirm action is set, so this dialog only informs; nothing is deleted while
				// other members remain.
				Dialog dialog = new DialogBuilder()
						.setTitle(Localizer.translate("ui", "dialog.warning"))
						.setMessage(Localizer.translate("ui", "alliance.impossibleDeleteMessage"))
						.build();
				owner.stage.show(dialog);
			}
		} else {
			Dialog dialog = new DialogBuilder()
					.setView(Dialog.DISMISS_VIEW)
					.setTitle(Localizer.translate("ui", "dialog.warning"))
					.setMessage(Localizer.translate("ui", "alliance.leave.confirm", owner.alliance.getName()))
					.setConfirmAction(new LeaveAllianceRunnable(this))
					.build();
			owner.stage.show(dialog);
		}
	}
}
