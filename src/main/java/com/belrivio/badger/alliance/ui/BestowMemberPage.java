/*
 * Lists alliance members with their counts of held regions, so one can be picked to receive a
 * region. open captures the region, the alliance and the world conquest data. onModelLoaded builds
 * the member rows and attaches them to a virtual list. While the page lives it listens for two
 * conquest events: it refreshes the data or updates a tile, then rebuilds. Subscriptions start in
 * create and end in handleBack.
 */
package com.belrivio.badger.alliance.ui;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.alliance.model.MemberRoleAssignment;
import com.belrivio.badger.alliance.model.RegionConquestItem;
import com.belrivio.badger.screen.stack.ViewController;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.ui.actors.DelegateNode;
import com.belrivio.badger.ui.actors.ViewSpec;
import com.belrivio.badger.ui.widgets.VirtualList;
import com.belrivio.badger.common.PlainException;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.common.model.alliance.Alliance;
import com.belrivio.badger.common.model.alliance.Member;
import com.belrivio.badger.common.model.map.TileData;
import com.belrivio.badger.event.EventHandler;
import com.belrivio.badger.event.GameEvent;

import java.util.ArrayList;
import java.util.Arrays;

public class BestowMemberPage extends ViewController implements EventHandler {
	private Alliance alliance;
	RegionConquestItem region;
	private TileData worldConquest;
	/**
	 * This is the same list instance handed to MemberListAdapter, so initView refills it in place
	 * rather than replacing it.
	 */
	private ArrayList<MemberRoleAssignment> members;

	@Override
	public void create() {
		super.create();
		// These subscriptions are paired with the unsubscribes in handleBack.
		GameContext.getEventDispatcher().subscribe(this, GameEvent.ConquestStatusUpdated);
		GameContext.getEventDispatcher().subscribe(this, GameEvent.WorldConquestStatusChanged);
	}

	@Override
	public boolean handleBack() {
		GameContext.getEventDispatcher().unsubscribe(this, GameEvent.ConquestStatusUpdated);
		GameContext.getEventDispatcher().unsubscribe(this, GameEvent.WorldConquestStatusChanged);
		return super.handleBack();
	}

	@Override
	public void init(ViewKey viewKey) {
		// The page can only be set up through open, because it needs a region.
		throw new PlainException();
	}

	public void open(ViewKey viewKey, RegionConquestItem region) {
		super.init(viewKey);
		this.region = region;
		alliance = GameContext.getSession().getPlayer().getAlliance().getAlliance();
		worldConquest = GameContext.getSession().getWorld().getConquest();
		// The list starts empty and is filled when the model loads.
		members = new ArrayList<>();
	}

	@Override
	protected void onModelLoaded(ViewSpec view) {
		super.onModelLoaded(view);
		initView();
		DelegateNode gridView = (DelegateNode) getViewModel().findNodeOfType("memberListView", DelegateNode.class);
		MemberListAdapter adapter = new MemberListAdapter(this, members);
		gridView.setView(new VirtualList(gridView, adapter));
	}

	private void initView() {
		// Clearing first keeps repeated model loads from duplicating rows.
		members.clear();
		ArrayList<Member> membersCopy = new ArrayList<>(Arrays.asList(alliance.getMembers()));
		// The current player is listed first
		Member self = alliance.getMember(GameContext.getSession().getPlayer().getId());
		// remove drops the matching entry before it is reinserted at the front, so the player
		// appears once.
		membersCopy.remove(self);
		membersCopy.add(0, self);

		for (Member member : membersCopy) {
			// Count the entries held by this member
			int j = 0;
			// The counter rises for each sorted upgrade id whose conquest value equals the
			// member's id. For example, values 7, 3, 7 give member 7 a rank of 2 and member 3 a
			// rank of 1.
			for (int upgradeId : alliance.getSortedUpgradeIds()) {
				j = worldConquest.getCumulativeCost(upgradeId) == member.getId() ? j + 1 : j;
			}

			MemberRoleAssignment assignment = new MemberRoleAssignment();
			assignment.member = member;
			// MemberListAdapter shows this rank in the regionCount text.
			assignment.rank = j;
			members.add(assignment);
		}
	}

	@Override
	public String getViewName() {
		return Localizer.translate("ui", "alliance.page.region");
	}

	@Override
	public void onEvent(GameEvent event, Object payload) {
		if (event == GameEvent.ConquestStatusUpdated) {
			// The conquest data is refetched so the rebuilt rows count against current values.
			worldConquest = GameContext.getSession().getWorld().getConquest();
			rebuild();
		} else if (event == GameEvent.WorldConquestStatusChanged) {
			// The payload comes from BestowCompleteRunnable as honor, alliance id and member id,
			// each unboxed to int.
			ArrayList payloadArray = (ArrayList) payload;
			GameContext.getSession().getWorld()
					.updateConquestTile((int) payloadArray.get(0), (int) payloadArray.get(1), (int) payloadArray.get(2));
			rebuild();
		}
	}
}
