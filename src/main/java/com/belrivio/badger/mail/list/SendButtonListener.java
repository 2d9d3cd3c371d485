package com.belrivio.badger.mail.list;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.belrivio.badger.GameContext;
import com.belrivio.badger.anim.ClickDetectListener;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.ui.widgets.HintTextField;

class SendButtonListener extends ClickDetectListener {

	final MailComposeController composer;
	final HintTextField receiverInput;
	final HintTextField titleInput;
	final HintTextField messageInput;

	SendButtonListener(MailComposeController composer, HintTextField receiverInput, HintTextField titleInput, HintTextField messageInput) {
		this.composer = composer;
		this.receiverInput = receiverInput;
		this.titleInput = titleInput;
		this.messageInput = messageInput;
	}

	@Override
	public void onClick(InputEvent event, float x, float y) {
		String receiver = receiverInput.getTextString();
		String title = titleInput.getTextString();
		String message = messageInput.getTextString();

		// Checks run receiver, title, message; only the first empty field is reported, and
		// whitespace-only text passes.
		if (receiver == null || receiver.length() == 0) {
			composer.showEmptyMessageWarning(Localizer.translate("ui", "mail.receiver"));
		} else if (title == null || title.length() == 0) {
			composer.showEmptyMessageWarning(Localizer.translate("ui", "mail.title"));
		} else if (message == null || message.length() == 0) {
			composer.showEmptyMessageWarning(Localizer.translate("ui", "mail.message"));
		} else {
			SendResultCallback callback = new SendResultCallback(this, composer);
			// The receiver must still be non-empty even when noReceiver is set, because it is
			// checked first.
			if (composer.noReceiver) {
				GameContext.getSession().getMail().sendAllianceMail(title, message, callback);
			} else {
				GameContext.getSession().getMail().sendMail(receiver, title, message, callback);
			}
		}
	}
}
