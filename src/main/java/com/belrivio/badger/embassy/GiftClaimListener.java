/*
 * Handles a tap on a gift's acquire button. A gift carrying crystals that would overflow the
 * inventory first shows a warning dialog, whose confirm action, OverflowWarningAction, performs
 * the claim. Any other gift is claimed at once: it is sent, turned into a Reward and shown in the
 * acquired-reward popup.
 */
package com.belrivio.badger.embassy;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.belrivio.badger.GameContext;
import com.belrivio.badger.hud.menu.AcquireItemPopup;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.dialog.Dialog;
import com.belrivio.badger.dialog.DialogBuilder;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.common.model.Reward;
import com.belrivio.badger.common.model.alliance.AllianceGift;
import com.belrivio.badger.anim.ClickDetectListener;

class GiftClaimListener extends ClickDetectListener {
	final GiftListAdapter adapter;
	final AllianceGift gift;

	GiftClaimListener(GiftListAdapter adapter, AllianceGift gift) {
		this.adapter = adapter;
		this.gift = gift;
	}

	@Override
	public void onClick(InputEvent event, float x, float y) {
		super.onClick(event, x, y);
		// The overflow check is skipped for gifts with no crystals, so those never show the
		// warning.
		if (gift.getCrystal() > 0 && adapter.user.getInventory().wouldOverflowCrystal(gift.getCrystal())) {
			DialogBuilder builder = new DialogBuilder()
					.setView(Dialog.DISMISS_VIEW)
					.setTitle(Localizer.translate("ui", "dialog.warning"))
					.setMessage(Localizer.translate("ui", "item.warning.crystal.overflow"))
					.setConfirmAction(new OverflowWarningAction(this));
			adapter.controller.stage.show(builder.build());
		} else {
			// OverflowWarningAction repeats these steps, so a change here needs the same change
			// there.
			GameContext.getSession().getAlliance().sendGift(gift);
			Reward reward = Reward.fromGrant(gift);
			AcquireItemPopup popup = new AcquireItemPopup();
			popup.setup(new ViewKey("item/acquiredRewardViewController"), reward);
			adapter.controller.stage.show(popup);
		}
	}
}
