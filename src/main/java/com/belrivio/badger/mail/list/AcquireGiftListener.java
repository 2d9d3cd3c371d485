package com.belrivio.badger.mail.list;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.belrivio.badger.GameContext;
import com.belrivio.badger.anim.ClickDetectListener;

class AcquireGiftListener extends ClickDetectListener {

	final MailDetailController detail;

	AcquireGiftListener(MailDetailController mailDetailController) {
		this.detail = mailDetailController;
	}

	@Override
	public void onClick(InputEvent event, float x, float y) {
		// Every click sends a gift request; GiftAcquireCallback shows the reward and rebuilds the
		// screen.
		GameContext.getSession().getMail().collectAttachments(detail.mail, new GiftAcquireCallback(this, detail));
	}
}
