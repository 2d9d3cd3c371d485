package com.belrivio.badger.mail.list;

class CloseDialogRunnable implements Runnable {

	final SendResultCallback callback;

	CloseDialogRunnable(SendResultCallback callback) {
		this.callback = callback;
	}

	@Override
	public void run() {
		// Leaves the composer once the send warning dialog is confirmed.
		callback.listener.composer.handleBack();
	}
}
