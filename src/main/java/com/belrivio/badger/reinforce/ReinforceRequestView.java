/*
 * Lists the alliance members whose reinforcement requests the player can answer, in a VirtualList
 * fed by RequestListAdapter. init caches the session player, and the adapter reads it while it is
 * built in onModelLoaded, so init must come first. create subscribes to AllianceMemberChanged, and
 * each such event refreshes the members and resets the list. SupportClickListener sets
 * selectedMember, which is later read as the target of the send.
 */
package com.belrivio.badger.reinforce;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.common.model.alliance.Member;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.event.EventHandler;
import com.belrivio.badger.event.GameEvent;
import com.belrivio.badger.screen.stack.ViewController;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.ui.actors.DelegateNode;
import com.belrivio.badger.ui.actors.ViewSpec;
import com.belrivio.badger.ui.widgets.VirtualList;

public class ReinforceRequestView extends ViewController implements EventHandler {

	/**
	 * Session player, whose alliance, id and getCount value the adapter and timers read.
	 */
	PlayerState player;
	Member selectedMember;
	VirtualList memberList;
	private RequestListAdapter adapter;

	@Override
	public void create() {
		super.create();
		// Subscribes for AllianceMemberChanged, which onEvent handles.
		GameContext.getEventDispatcher().subscribe(this, GameEvent.AllianceMemberChanged);
	}

	@Override
	public void init(ViewKey args) {
		super.init(args);
		player = GameContext.getSession().getPlayer();
	}

	@Override
	protected void onModelLoaded(ViewSpec model) {
		super.onModelLoaded(model);

		// The adapter is created here rather than in init because it needs the loaded model's list
		// node.
		DelegateNode list = (DelegateNode) getViewModel().findNodeOfType("requestListView", DelegateNode.class);
		adapter = new RequestListAdapter(this);
		memberList = new VirtualList(list, adapter);
		list.setView(memberList);
	}

	@Override
	public void onEvent(GameEvent event, Object args) {
		if (event == GameEvent.AllianceMemberChanged) {
			adapter.refresh();
			memberList.reset();
		}
	}

	@Override
	public String getViewName() {
		return Localizer.translate("ui", "reinforce.request.name");
	}
}
