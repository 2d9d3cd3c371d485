/*
 * Feeds the filtered gift list to a VirtualList and fills each cell. The Object-typed overrides
 * cast each item to AllianceGift and forward it to typed helpers. bindGiftCell picks one of three
 * states for each cell, and onGiftShown starts a per-cell RemainTimeAction for gifts that are
 * still available. The adapter also carries the controller and player that GiftClaimListener and
 * RemainTimeAction read.
 */
package com.belrivio.badger.embassy;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.flow.TimeFormatter;
import com.belrivio.badger.flow.UiLoader;
import com.belrivio.badger.ui.actors.ImageNode;
import com.belrivio.badger.ui.actors.LabelSpec;
import com.belrivio.badger.ui.actors.TextButtonSpec;
import com.belrivio.badger.ui.actors.ViewSpec;
import com.belrivio.badger.ui.widgets.ListAdapter;
import com.belrivio.badger.screen.stack.View;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.common.model.alliance.AllianceGift;
import com.belrivio.badger.common.model.player.PlayerState;

import java.util.ArrayList;

class GiftListAdapter extends ListAdapter {
	final AllianceGiftViewController controller;
	/**
	 * Read once from the session when the adapter is built; every status check in this class uses
	 * this player.
	 */
	PlayerState user = GameContext.getSession().getPlayer();

	private ArrayList<AllianceGift> gifts;

	public GiftListAdapter(AllianceGiftViewController controller, ArrayList gifts) {
		this.controller = controller;
		this.gifts = gifts;
	}

	public ViewSpec createCell(int index, AllianceGift gift) {
		return UiLoader.loadUiView("alliance/allianceGiftListCell");
	}

	public void bindGiftCell(ViewSpec view, int index, AllianceGift gift) {
		((ImageNode) view.findNode("icon")).file = gift.getIconPath();
		view.findTextNode("giftName").text = gift.getDescription();
		if (AllianceGift.isSpecialId(gift.getId())) view.findTextNode("userName").text = Localizer.translate("ui", "alliance.gift.throneReward");
		else view.findTextNode("userName").text = gift.getName();

		TextButtonSpec acquireButton = view.findActorNode("acquire");
		LabelSpec statusLabel = view.findTextNode("status");
		// Checked first, so an already acquired gift reads as acquired even when isWithinMinLevel
		// would also hold.
		if (user.getAlliance().hasAcquiredGift(gift.getId())) {
			statusLabel.color = "ffd145";
			statusLabel.text = Localizer.translate("ui", "alliance.gift.acquired");
			acquireButton.isDisabled = true;
		} else if (gift.isWithinMinLevel(user.getServerTime())) {
			statusLabel.color = "fe0000";
			statusLabel.text = Localizer.translate("ui", "alliance.gift.expired");
			acquireButton.isDisabled = true;
		} else {
			statusLabel.color = "17d857";
			statusLabel.text = Localizer.translate("ui", "alliance.gift.available");
			// Only this branch attaches a claim listener and fills remainTime; for example, a min
			// level of 1000 at server time 940 passes 60 to the formatter.
			acquireButton.eventListener = new GiftClaimListener(this, gift);
			view.findTextNode("remainTime").text = TimeFormatter.format(gift.getMinLevel() - user.getServerTime(), "hh:mm:ss");
		}
	}

	public void onGiftShown(View view, int index, AllianceGift gift) {
		super.onCellAttached(view, index, gift);
		// Uses the same two conditions as the available branch of bindGiftCell, so the ticking
		// action runs only on cells that show a countdown; it ticks on a 1.0 interval toward
		// getMinLevel.
		if (!user.getAlliance().hasAcquiredGift(gift.getId()) && !gift.isWithinMinLevel(user.getServerTime()))
			view.addAction(new RemainTimeAction(this, 1.f, view.findWidget("remainTime"), gift.getMinLevel()));
	}

	public AllianceGift getGift(int index) {
		return gifts.get(index);
	}

	@Override
	public void onCellAttached(View view, int index, Object item) {
		onGiftShown(view, index, (AllianceGift) item);
	}

	@Override
	public void bindCell(ViewSpec view, int index, Object item) {
		bindGiftCell(view, index, (AllianceGift) item);
	}

	@Override
	public int getCount() {
		return gifts.size();
	}

	@Override
	public float getDefaultHeight() {
		return 3;
	}

	@Override
	public ViewSpec createCell(int index, Object item) {
		return createCell(index, (AllianceGift) item);
	}

	@Override
	public Object getItem(int index) {
		return getGift(index);
	}
}
