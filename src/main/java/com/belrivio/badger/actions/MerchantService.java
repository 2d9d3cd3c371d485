/*
 * Fetches, refreshes and buys merchant deals. Refreshing spends its cost locally before the server
 * is asked for a new deal list. Buying validates the deal, takes its resource cost and cash
 * locally, then sends the purchase and lets MerchantDealCallback apply the returned reward.
 */
package com.belrivio.badger.actions;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.api.Callback;
import com.belrivio.badger.common.ErrorCode;
import com.belrivio.badger.common.model.Reward;
import com.belrivio.badger.common.model.merchant.DealValidator;
import com.belrivio.badger.common.model.merchant.MerchantDeal;
import com.belrivio.badger.common.model.merchant.MerchantDealData;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.event.GameEvent;

public class MerchantService {
	/**
	 * Package-private so MerchantDealCallback can apply the reward through it.
	 */
	com.belrivio.badger.actions.GameContext context;
	private PlayerState getModel() { return context.getPlayer(); }
	MerchantService(com.belrivio.badger.actions.GameContext context) { this.context = context; }

	public void fetchDeals(Callback<MerchantDealData> callback)
	{
		GameContext.getServerApi().getMerchant(callback);
	}

	public void refreshDeals(int cost, Callback<MerchantDealData> callback)
	{
		getModel().getInventory().requireCash(cost);
		getModel().getInventory().spendCash(cost, true);
		GameContext.getServerApi().resetMerchant(cost, callback);
	}

	public void buyDeal(int dealId, Callback<Reward> callback)
	{
		MerchantDeal deal = MerchantDeal.get(dealId);
		if (deal == null) {
			throw ErrorCode.MERCHANT_INVALID_DEAL_ID.toException();
		}
		// A deal with no resource cost skips the afford check; an unaffordable cost throws before
		// validation or any spending.
		if (deal.getCost() != null && !getModel().getInventory().canAfford(deal.getCost())) {
			throw ErrorCode.GENERAL_INSUFFICIENT_RESOURCE.toException();
		}

		DealValidator.validateDeal(getModel(), deal);

		getModel().getInventory().requireCash(deal.getCash());

		// The deal's resource cost and cash are both taken locally before the purchase request is
		// sent.
		getModel().getInventory().addRecipe(deal.getCost());
		getModel().getInventory().spendCash(deal.getCash(), true);

		GameContext.getServerApi().purchaseMerchantItem(dealId, new MerchantDealCallback(this, callback));

		// Exactly one event follows: CashChanged when the deal cost cash, otherwise
		// ResourceChanged.
		if (deal.getCash() > 0) {
			GameContext.getEventDispatcher().dispatch(GameEvent.CashChanged);
		} else {
			GameContext.getEventDispatcher().dispatch(GameEvent.ResourceChanged);
		}
	}
}
