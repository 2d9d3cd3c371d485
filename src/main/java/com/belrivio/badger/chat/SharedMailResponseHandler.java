package com.belrivio.badger.chat;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.api.ResultCallback2;
import com.belrivio.badger.screen.stack.ViewController;
import com.belrivio.badger.common.model.mail2.Mail;

/**
 * Middle step of the shared-mail chain: once the mail arrives, it loads the battle log by battle
 * id. MailBattleReportHandler then opens the report.
 */
class SharedMailResponseHandler extends ResultCallback2<Mail> {
	final SharedMailClickListener parent;

	SharedMailResponseHandler(SharedMailClickListener parent, ViewController owner) {
		super(owner);
		this.parent = parent;
	}

	@Override public void onResponse(Mail mail) {
		super.onResponse(mail);
		GameContext.getSession().getBattles().loadBattle(
				mail.getBattle().getId(),
				new MailBattleReportHandler(this, parent.owner, mail));
	}
}
