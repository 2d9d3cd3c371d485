/*
 * Handles the share button on battle report cells by opening a small popup with a
 * BattleShareViewController for the clicked mail.
 */
package com.belrivio.badger.mail.list;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.belrivio.badger.GameContext;
import com.belrivio.badger.anim.ClickDetectListener;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.common.model.mail2.Mail;
import com.belrivio.badger.navigation.PopupController;
import com.belrivio.badger.navigation.PopupSize;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.ui.widgets.ToastPopup;

class ShareReportClickListener extends ClickDetectListener {
	final MailListAdapter adapter;
	private Mail mail;

	public ShareReportClickListener(MailListAdapter adapter, Mail mail) {
		this.adapter = adapter;
		this.mail = mail;
	}

	@Override
	public void onClick(InputEvent event, float x, float y) {
		super.onClick(event, x, y);

		// Sharing needs an alliance; without one, the alliance toast is shown. With one,
		// canShareReport, given the player's count, decides between opening the popup and showing
		// the cooldown toast.
		if (GameContext.getSession().getPlayer().getAlliance().hasAlliance()) {
			if (GameContext.getSession().getPlayer().getAlliance().canShareReport(GameContext.getSession().getPlayer().getCount())) {
				BattleShareViewController view = new BattleShareViewController();

				// The view is initialized with its layout key and the mail before it is wrapped in
				// the popup and shown on the owner's stage.
				view.init(new ViewKey("mail/mailShareBattleReportViewController"), mail);
				adapter.owner.stage.show(PopupController.create(view, PopupSize.SMALL));
			} else {
				ToastPopup.show(Localizer.translate("ui", "mail.battle.share.toast.cooltime"));
			}
		} else {
			ToastPopup.show(Localizer.translate("ui", "mail.battle.share.toast.alliance"));
		}
	}
}
