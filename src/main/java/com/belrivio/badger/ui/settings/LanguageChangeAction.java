/*
 * Confirm action for a language change: it sends the language held by its LanguageItemListener to
 * the server settings through the account controller.
 */
package com.belrivio.badger.ui.settings;

import com.belrivio.badger.GameContext;

class LanguageChangeAction implements Runnable {

	final LanguageItemListener listener;

	LanguageChangeAction(LanguageItemListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		GameContext.getSession().getAccountController().setServerSettings(listener.language);
	}

}
