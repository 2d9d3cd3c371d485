/*
 * Last step of opening a shared mail's battle report: it receives the fetched battle log and
 * pushes a report view onto the chat view's transition stack. It reaches the server id and the
 * chat owner through its SharedMailResponseHandler parent and, in turn, that handler's
 * SharedMailClickListener parent.
 */
package com.belrivio.badger.chat;

import com.belrivio.badger.api.SpinnerCallback;
import com.belrivio.badger.mail.list.BattleReportViewController;
import com.belrivio.badger.screen.stack.ViewController;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.common.model.battle.TutorialBattleLog;
import com.belrivio.badger.common.model.mail2.Mail;

class MailBattleReportHandler extends SpinnerCallback<TutorialBattleLog> {
	final SharedMailResponseHandler parent;
	final Mail mail;

	MailBattleReportHandler(SharedMailResponseHandler parent, ViewController owner, Mail mail) {
		super(owner);
		this.parent = parent;
		this.mail = mail;
	}

	@Override public void onResult(TutorialBattleLog result) {
		super.onResult(result);
		BattleReportViewController report = new BattleReportViewController();
		report.setup(
				new ViewKey("mail/mailBattleReportViewController"),
				parent.parent.serverId, mail.sentTime,
				mail.getBattle(),
				result);
		parent.parent.owner.getTransitionHandler().push(report);
	}
}
