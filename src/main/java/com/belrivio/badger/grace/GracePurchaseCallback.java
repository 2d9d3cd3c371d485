/*
 * Completion handler for a grace purchase. It calls the package controller's handleBack first, and
 * only then runs the base SpinnerCallback completion.
 */
package com.belrivio.badger.grace;

import com.belrivio.badger.api.SpinnerCallback;
import com.belrivio.badger.screen.stack.ViewController;

class GracePurchaseCallback extends SpinnerCallback<Void> {

	final GracePurchaseListener listener;

	GracePurchaseCallback(final GracePurchaseListener listener, ViewController view) {
		super(view);
		this.listener = listener;
	}

	@Override
	public void onComplete() {
		this.listener.controller.handleBack();
		super.onComplete();
	}

}
