package com.belrivio.badger.alliance.ui;

import com.belrivio.badger.api.SpinnerCallback;
import com.belrivio.badger.screen.stack.ViewController;

/**
 * Closes the description page once the notice change completes, after SpinnerCallback's own
 * completion handling.
 */
class UseCallback extends SpinnerCallback<Void> {
	final UseButtonListener listener;

	UseCallback(UseButtonListener listener, ViewController page) {
		super(page);
		this.listener = listener;
	}

	@Override
	public void onComplete() {
		super.onComplete();
		listener.page.handleBack();
	}
}
