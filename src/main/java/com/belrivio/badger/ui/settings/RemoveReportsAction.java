/*
 * Confirm action that clears the REPORT mail category from the session's mailbox;
 * RemoveReportsListener sets it as its dialog's confirm action.
 */
package com.belrivio.badger.ui.settings;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.common.model.mail2.MailCategory;

class RemoveReportsAction implements Runnable {

	final RemoveReportsListener listener;

	RemoveReportsAction(RemoveReportsListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		GameContext.getSession().getMail().clearCategory(MailCategory.REPORT);
	}

}
