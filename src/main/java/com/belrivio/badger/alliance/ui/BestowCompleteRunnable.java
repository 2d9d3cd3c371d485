/*
 * Acts as the confirm action of the bestow popup. It asks the capital to bestow the region on the
 * member, broadcasts WorldConquestStatusChanged and closes the member page.
 */
package com.belrivio.badger.alliance.ui;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.event.GameEvent;

import java.util.ArrayList;

class BestowCompleteRunnable implements Runnable {
	final BestowClickListener listener;

	BestowCompleteRunnable(BestowClickListener bestowClickListener) {
		this.listener = bestowClickListener;
	}

	@Override
	public void run() {
		// Payload order is honor, alliance id, member id; BestowMemberPage.onEvent reads indices
		// 0, 1 and 2 as ints in that order.
		ArrayList conquestPayload = new ArrayList();
		conquestPayload.add(listener.adapter.page.region.getHonor());
		conquestPayload.add(GameContext.getSession().getPlayer().getAlliance().getAllianceId());
		conquestPayload.add(listener.member.member.getId());

		GameContext.getSession().getCapital()
				.bestowRegion(listener.adapter.page.region.getHonor(), listener.member.member.getId());
		GameContext.getEventDispatcher().dispatch(GameEvent.WorldConquestStatusChanged, conquestPayload);
		listener.adapter.page.handleBack();
	}
}
