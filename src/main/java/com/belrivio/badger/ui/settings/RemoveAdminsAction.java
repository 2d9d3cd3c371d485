/*
 * Confirm action that clears the ADMIN mail category from the session's mailbox;
 * RemoveAdminsListener sets it as its dialog's confirm action.
 */
package com.belrivio.badger.ui.settings;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.common.model.mail2.MailCategory;

class RemoveAdminsAction implements Runnable {

	final RemoveAdminsListener listener;

	RemoveAdminsAction(RemoveAdminsListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		GameContext.getSession().getMail().clearCategory(MailCategory.ADMIN);
	}

}
