package com.belrivio.badger.mail.list;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.api.Callback;
import com.belrivio.badger.common.model.battle.BattleRecord;
import com.belrivio.badger.common.model.battle.TutorialBattleLog;
import com.belrivio.badger.common.model.mail2.Mail;
import com.belrivio.badger.screen.stack.ViewKey;

/**
 * Opens the report for one chosen record rather than the mail's own battle.
 */
class MailItemReportCallback extends Callback<TutorialBattleLog> {

	final MailListViewController screen;
	final Mail mail;
	final BattleRecord item;

	MailItemReportCallback(MailListViewController screen, Mail mail, BattleRecord item) {
		this.screen = screen;
		this.mail = mail;
		this.item = item;
	}

	@Override
	public void onResult(TutorialBattleLog tutorialBattleLog) {
		super.onResult(tutorialBattleLog);

		BattleReportViewController ctrl = new BattleReportViewController();

		ctrl.setup(
			new ViewKey("mail/mailBattleReportViewController"),
			GameContext.getSession().getPlayer().getId(),
			mail.sentTime,
			item,
			tutorialBattleLog
		);

		// Does not mark the mail read, unlike MailReportCallback; only the screen push happens.
		screen.getTransitionHandler().push(ctrl);
	}
}
