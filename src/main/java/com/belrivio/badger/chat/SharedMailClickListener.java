/*
 * Starts the chain that opens a shared battle report: a click asks the server for the mail by
 * server, user and mail id, and SharedMailResponseHandler takes the reply. serverId is
 * package-visible so MailBattleReportHandler can read it later.
 */
package com.belrivio.badger.chat;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.belrivio.badger.GameContext;
import com.belrivio.badger.common.model.mail2.Mail;
import com.belrivio.badger.anim.ClickDetectListener;

class SharedMailClickListener extends ClickDetectListener {
	final ChatViewController owner;
	int serverId;
	private int userId;
	private int mailId;

	public SharedMailClickListener(ChatViewController owner, int serverId, int userId, int mailId) {
		this.owner = owner;
		this.serverId = serverId;
		this.userId = userId;
		this.mailId = mailId;
	}

	@Override
	public void onClick(InputEvent event, float x, float y) {
		super.onClick(event, x, y);
		GameContext.getServerApi().callWithThreeArgs("mail/getSharedMail", serverId, userId, mailId, Mail.class, new SharedMailResponseHandler(this, owner));
	}
}
