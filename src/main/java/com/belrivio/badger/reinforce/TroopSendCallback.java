/*
 * Completion handler for a reinforcement send, built with the request view as the spinner's
 * controller. On completion it runs the base SpinnerCallback handling, dispatches TroopChanged
 * with the sent troop's id, and rebuilds the request view through the adapter's owner.
 */
package com.belrivio.badger.reinforce;

import com.belrivio.badger.api.SpinnerCallback;
import com.belrivio.badger.common.model.Troop;
import com.belrivio.badger.event.GameEvent;
import com.belrivio.badger.GameContext;
import com.belrivio.badger.screen.stack.ViewController;

class TroopSendCallback extends SpinnerCallback<Void> {
	final RequestListAdapter adapter;
	final Troop troop;

	TroopSendCallback(RequestListAdapter adapter, ViewController controller, Troop troop) {
		super(controller);
		this.adapter = adapter;
		this.troop = troop;
	}

	@Override
	public void onComplete() {
		super.onComplete();

		GameContext.getEventDispatcher().dispatch(GameEvent.TroopChanged, troop.getId());
		adapter.owner.rebuild();
	}
}
