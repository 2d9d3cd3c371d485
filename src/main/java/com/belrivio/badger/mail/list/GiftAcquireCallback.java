package com.belrivio.badger.mail.list;

import com.belrivio.badger.api.SpinnerCallback;
import com.belrivio.badger.common.model.Reward;
import com.belrivio.badger.hud.menu.AcquireItemPopup;
import com.belrivio.badger.screen.stack.ViewController;
import com.belrivio.badger.screen.stack.ViewKey;

class GiftAcquireCallback extends SpinnerCallback<Reward> {

	final AcquireGiftListener listener;

	GiftAcquireCallback(AcquireGiftListener listener, ViewController ctrl) {
		super(ctrl);
		this.listener = listener;
	}

	@Override
	public void onComplete() {
		// Base completion runs first; a null result then shows nothing.
		super.onComplete();

		Reward data = getResult();
		if (data != null) {
			showRewardPopup(data);
			// The detail screen is rebuilt after the reward popup is shown.
			listener.detail.rebuild();
		}
	}

	private void showRewardPopup(Reward data) {
		AcquireItemPopup alert = new AcquireItemPopup();
		alert.setup(new ViewKey("item/acquiredRewardViewController"), data);
		listener.detail.stage.show(alert);
	}
}
