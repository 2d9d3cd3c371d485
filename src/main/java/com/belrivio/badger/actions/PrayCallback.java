/*
 * Adds the prayer points the server returns when a wish reward is claimed, dispatches PrayUpdated,
 * then passes the points to the wrapped callback.
 */
package com.belrivio.badger.actions;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.api.Callback;
import com.belrivio.badger.api.ResultCallback;
import com.belrivio.badger.event.GameEvent;

class PrayCallback extends ResultCallback<Integer> {
	final PrayService service;
	PrayCallback(PrayService service, Callback callback)
	{
		super(callback);
		this.service = service;
	}

	@Override
	public void onResult(Integer result)
	{
		service.getModel().getPrayer().addPoints(result);
		GameContext.getEventDispatcher().dispatch(GameEvent.PrayUpdated);
		super.onResult(result);
	}
}
