/*
 * Closes the sign-in spinner once the account sign-in started by AccountLoginListener reports
 * back, and rebuilds the settings screen when the result is false.
 */
package com.belrivio.badger.ui.settings;

import com.belrivio.badger.common.model.Callback;
import com.belrivio.badger.dialog.SpinnerDialog;

class AccountLoginCallback implements Callback<Boolean> {

	final AccountLoginListener listener;
	final SpinnerDialog spinner;

	AccountLoginCallback(AccountLoginListener listener, SpinnerDialog spinner) {
		this.listener = listener;
		this.spinner = spinner;
	}

	@Override
	public void accept(Boolean value) {
		this.spinner.handleBackSecondary();
		// Auto-unboxing means the result must not be null, or this line throws a
		// NullPointerException.
		if (!value) {
			this.listener.screen.rebuild();
		}
	}

}
