/*
 * Completes a mail-list paging request by letting the spinner base handle the result, then
 * re-enables loading only when that page held mails.
 */
package com.belrivio.badger.mail.list;

import com.belrivio.badger.api.SpinnerCallback;
import com.belrivio.badger.common.model.mail2.Mail;
import com.belrivio.badger.screen.stack.ViewController;

class MailLoadCallback extends SpinnerCallback<Mail[]> {
	final MailListAdapter adapter;

	MailLoadCallback(MailListAdapter adapter, ViewController vc) {
		super(vc);
		this.adapter = adapter;
	}

	@Override
	public void onResult(Mail[] result) {
		super.onResult(result);

		adapter.canLoadMore = result.length > 0;
	}
}
