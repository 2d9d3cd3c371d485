package com.belrivio.badger.mail.list;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.api.Callback;
import com.belrivio.badger.common.model.battle.TutorialBattleLog;
import com.belrivio.badger.common.model.mail2.Mail;
import com.belrivio.badger.screen.stack.ViewKey;

/**
 * On a fetched battle log, opens the report for the mail's own battle.
 */
class MailReportCallback extends Callback<TutorialBattleLog> {

	final MailListViewController screen;
	final Mail mail;

	MailReportCallback(MailListViewController screen, Mail mail) {
		this.screen = screen;
		this.mail = mail;
	}

	@Override
	public void onResult(TutorialBattleLog tutorialBattleLog) {
		super.onResult(tutorialBattleLog);

		BattleReportViewController ctrl = new BattleReportViewController();

		ctrl.setup(
			new ViewKey("mail/mailBattleReportViewController"),
			GameContext.getSession().getPlayer().getId(),
			mail.sentTime,
			mail.getBattle(),
			tutorialBattleLog
		);

		screen.getTransitionHandler().push(ctrl);
		// The mail is marked read only after the report screen is pushed, unlike
		// MailItemReportCallback.
		GameContext.getSession().getMail().markRead(mail);
	}
}
