/*
 * Middle step of the shared-mail chain: it takes the fetched Mail, requests the battle log for the
 * mail's battle id, and hands the result to MailBattleReportHandler together with the mail.
 */
package com.belrivio.badger.chat;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.api.SpinnerCallback;
import com.belrivio.badger.screen.stack.ViewController;
import com.belrivio.badger.common.model.mail2.Mail;

class SharedMailResponseHandler extends SpinnerCallback<Mail> {
	final SharedMailClickListener parent;

	SharedMailResponseHandler(SharedMailClickListener parent, ViewController owner) {
		super(owner);
		this.parent = parent;
	}

	@Override public void onResult(Mail mail) {
		super.onResult(mail);
		GameContext.getSession().getMarch().fetchBattleLog(
				mail.getBattle().getBattleId(),
				new MailBattleReportHandler(this, parent.owner, mail));
	}
}
