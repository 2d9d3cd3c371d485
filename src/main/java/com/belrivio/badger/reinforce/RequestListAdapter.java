/*
 * Supplies the cells for the reinforcement request list. Its members are the alliance members
 * whose canReinforce returns true for the player's getCount value. Each bound cell shows the name,
 * amount, censored message, a fill gauge, and a support button unless the member is the player or
 * already holds the player's troops. Each attached cell gets an ExpireTimerAction. When the
 * support popup reports ACTION_SELECTED with a Troop, onEvent sends it to owner.selectedMember,
 * and TroopSendCallback rebuilds the owner on completion.
 */
package com.belrivio.badger.reinforce;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.common.model.Troop;
import com.belrivio.badger.common.model.alliance.Member;
import com.belrivio.badger.common.serialization.Censor;
import com.belrivio.badger.flow.PooledEventHandler;
import com.belrivio.badger.flow.PooledUiEvent;
import com.belrivio.badger.flow.UiEventType;
import com.belrivio.badger.flow.UiLoader;
import com.belrivio.badger.screen.stack.View;
import com.belrivio.badger.ui.actors.ProgressNode;
import com.belrivio.badger.ui.actors.ViewSpec;
import com.belrivio.badger.ui.widgets.ListAdapter;
import com.belrivio.badger.ui.widgets.TextLabel;

import java.text.MessageFormat;
import java.util.ArrayList;

class RequestListAdapter extends ListAdapter implements PooledEventHandler {
	final ReinforceRequestView owner;
	private ArrayList<Member> members = new ArrayList<Member>();

	public RequestListAdapter(ReinforceRequestView owner) {
		super();
		this.owner = owner;
		// Fills the members at construction so getCount is valid before the list first queries it.
		refresh();
	}

	final void refresh() {
		members.clear();
		// Members are re-read from the alliance on each refresh, and their order follows
		// getMembers.
		for (Member member : owner.player.getAlliance().getAlliance().getMembers()) {
			if (member.canReinforce(owner.player.getCount()))
				members.add(member);
		}
	}

	@Override
	public int getCount() {
		return members.size();
	}

	@Override
	public Object getItem(int position) {
		return getMember(position);
	}

	@Override
	public ViewSpec createCell(int position, Object item) {
		return UiLoader.loadUiView("battleStation/reinforceRequestItemView");
	}

	@Override
	public void bindCell(ViewSpec view, int position, Object item) {
		// Rebuilds the member list before each bind; the item being bound was passed in by the
		// caller.
		refresh();
		Member member = (Member) item;
		view.findTextNode("requestInfo").text = Localizer.translate("ui", "reinforce.request.info",
				member.getName(), member.getReinforceAmount());

		view.findTextNode("message").text = Censor.censor(member.getReinforceRequestMessage());

		ProgressNode gauge = view.findProgressNode("gauge");
		gauge.text.text = MessageFormat.format("{0}/{1}",
				member.getReinforceCount(), member.getReinforceGroupCount());
		// The cast avoids integer division; 3 of 5 shows "3/5" and progress 0.6, where integer
		// division would give 0.
		gauge.progress = (float) member.getReinforceCount() / member.getReinforceGroupCount();

		// No support button on the player's own request or on one the player has already
		// reinforced, checked through the player id in the reinforce troop keys.
		if (member.getId() == owner.player.getId() ||
				member.getReinforceTroops().keySet().contains(owner.player.getId()))
			view.removeNode("support");
		else
			view.findActorNode("support").eventListener = new SupportClickListener(this, member);
	}

	@Override
	public void onCellAttached(View cell, int position, Object item) {
		super.onCellAttached(cell, position, item);
		TextLabel label = cell.findWidget("time");
		// Each attached cell's time label gets its own timer, built with 1.
		label.addAction(new ExpireTimerAction(this, 1f, (Member) item, label));
	}

	public Member getMember(int position) {
		return members.get(position);
	}

	@Override
	public void onEvent(PooledUiEvent event) {
		if (event.getType() == UiEventType.ACTION_SELECTED) {
			Troop troop = (Troop) event.getData();
			// The target comes from owner.selectedMember, which SupportClickListener set before
			// opening the popup.
			GameContext.getSession().getAlliance().sendReinforcement(owner.selectedMember.getId(),
					troop, owner.selectedMember.getReinforceAmount(),
					new TroopSendCallback(this, owner, troop));
		}
	}
}
