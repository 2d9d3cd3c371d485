/*
 * Confirm action that clears the LETTER mail category from the session's mailbox;
 * RemoveLettersListener sets it as its dialog's confirm action.
 */
package com.belrivio.badger.ui.settings;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.common.model.mail2.MailCategory;

class RemoveLettersAction implements Runnable {

	final RemoveLettersListener listener;

	RemoveLettersAction(RemoveLettersListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		GameContext.getSession().getMail().clearCategory(MailCategory.LETTER);
	}

}
