/*
 * Starts and finishes the player's wish. startPray checks, in order, that the wish exists, is in
 * the player's list, no wish is running and energy suffices, then starts it and tells the server.
 * finishPray checks the wish is the current one and its end time has passed, clears it, applies
 * its reward locally and claims it from the server, whose returned points PrayCallback adds.
 */
package com.belrivio.badger.actions;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.api.Callback;
import com.belrivio.badger.common.ErrorCode;
import com.belrivio.badger.common.model.Reward;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.common.model.s.Wish;
import com.belrivio.badger.common.model.v.QuestCategory;
import com.belrivio.badger.event.GameEvent;

public class PrayService {
	private com.belrivio.badger.actions.GameContext context;
	final PlayerState getModel() { return context.getPlayer(); }
	PrayService(com.belrivio.badger.actions.GameContext context) { this.context = context; }

	public void startPray(int wishId)
	{
		if (Wish.byId(wishId) == null) {
			throw ErrorCode.PRAY_INVALID_WISH_ID.toException();
		} else if (!getModel().getPrayer().getWishIds().contains(wishId)) {
			throw ErrorCode.PRAY_NOT_EXIST_IN_LIST.toException();
		} else if (getModel().getPrayer().hasWish()) {
			// Only one wish may run at a time.
			throw ErrorCode.PRAY_ALREADY_PRAYING.toException();
		} else if (getModel().getPrayer().getEnergy() < Wish.byId(wishId).getEnergy()) {
			throw ErrorCode.PRAY_NOT_ENOUGH_ENERGY.toException();
		}

		getModel().getPrayer().startWish(Wish.byId(wishId));
		getModel().getQuests().advanceQuests(QuestCategory.START_WISH);
		GameContext.getServerApi().sendArgs("pray/start", wishId);
		GameContext.getEventDispatcher().dispatch(GameEvent.PrayUpdated);
	}

	public void finishPray(int wishId, Callback<Integer> callback)
	{
		Wish wish = Wish.byId(wishId);
		if (wish == null) {
			throw ErrorCode.PRAY_INVALID_WISH_ID.toException();
		} else if (getModel().getPrayer().getCurrentWishId() != wishId) {
			throw ErrorCode.PRAY_NOT_EXIST_IN_LIST.toException();
		} else if (getModel().getPrayer().getEndTime() > getModel().getCount()) {
			throw ErrorCode.PRAY_NOT_FINISHED.toException();
		}

		getModel().getPrayer().clearWish(wishId);

		// The reward is built from the wish's reward snapshot and applied locally before the
		// server claim is sent.
		Reward reward = Reward.fromSnapshot(getModel(), wish.getReward());
		reward.apply(getModel());
		GameContext.getServerApi().claimPrayReward(wishId, new PrayCallback(this, callback));
	}
}
