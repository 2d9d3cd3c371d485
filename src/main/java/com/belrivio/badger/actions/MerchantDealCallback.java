/*
 * Applies the Reward returned for a merchant purchase to the game context before handing it on to
 * the wrapped callback.
 */
package com.belrivio.badger.actions;

import com.belrivio.badger.api.Callback;
import com.belrivio.badger.api.ResultCallback;
import com.belrivio.badger.common.model.Reward;

class MerchantDealCallback extends ResultCallback<Reward> {
	final MerchantService service;
	MerchantDealCallback(MerchantService service, Callback callback)
	{
		super(callback);
		this.service = service;
	}

	@Override
	public void onResult(Reward result)
	{
		service.context.applyReward(result);
		super.onResult(result);
	}
}
