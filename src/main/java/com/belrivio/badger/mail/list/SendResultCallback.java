package com.belrivio.badger.mail.list;

import com.belrivio.badger.api.SpinnerCallback;
import com.belrivio.badger.common.GameException;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.dialog.Dialog;
import com.belrivio.badger.dialog.DialogBuilder;
import com.belrivio.badger.screen.stack.ViewController;
import com.belrivio.badger.ui.widgets.ToastPopup;

class SendResultCallback extends SpinnerCallback<Boolean> {

	final SendButtonListener listener;

	SendResultCallback(SendButtonListener listener, ViewController ctrl) {
		super(ctrl);
		this.listener = listener;
	}

	@Override
	public boolean onError(GameException error) {
		return super.onError(error);
	}

	@Override
	public void onComplete() {
		// Only a true result counts as success; false or null shows the warning.
		if (getResult() != null && getResult()) {
			ToastPopup.show(Localizer.translate("ui", "mail.send.message.unbanned"));
			listener.composer.handleBack();
		} else {
			// Confirming the warning also leaves the composer, through CloseDialogRunnable.
			Dialog dialog = new DialogBuilder()
				.setTitle(Localizer.translate("ui", "dialog.warning"))
				.setMessage(Localizer.translate("ui", "mail.send.message.banned"))
				.setConfirmAction(new CloseDialogRunnable(this))
				.build();
			listener.composer.stage.show(dialog);
		}
		// Base completion runs after the toast or dialog.
		super.onComplete();
	}
}
