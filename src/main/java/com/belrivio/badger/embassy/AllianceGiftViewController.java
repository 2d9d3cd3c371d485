/*
 * Shows the player's alliance gifts as a scrolling list and keeps that list current. init captures
 * the session player. onModelLoaded filters and sorts the alliance's gifts and hands them to a
 * GiftListAdapter inside a VirtualList. rebuild defers to the base rebuild only while the player
 * still has an alliance. Gift updates, resume and RemainTimeAction all lead into rebuild, while a
 * kick pops the view off the stage.
 */
package com.belrivio.badger.embassy;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.ui.actors.DelegateNode;
import com.belrivio.badger.ui.actors.ViewSpec;
import com.belrivio.badger.ui.widgets.VirtualList;
import com.belrivio.badger.screen.stack.ViewController;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.common.model.alliance.AllianceGift;
import com.belrivio.badger.common.model.alliance.MemberRole;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.event.EventHandler;
import com.belrivio.badger.event.GameEvent;

import java.util.ArrayList;
import java.util.Collections;

public class AllianceGiftViewController extends ViewController implements EventHandler {
	private PlayerState user;
	private VirtualList giftListController;

	@Override
	public void create() {
		super.create();
		// Registers this controller for exactly the two events that onEvent handles.
		GameContext.getEventDispatcher().subscribe(this, GameEvent.AllianceGiftUpdated, GameEvent.AllianceKicked);
	}

	@Override
	public void init(ViewKey key) {
		super.init(key);
		user = GameContext.getSession().getPlayer();
	}

	@Override
	protected void onModelLoaded(ViewSpec model) {
		super.onModelLoaded(model);
		ArrayList gifts = new ArrayList();
		// The member's getTime value serves as the level passed to each gift's isWithinMaxLevel;
		// this lookup assumes the player is still a member, which rebuild checks through
		// hasAlliance.
		int level = user.getAlliance().getAlliance().getMember(user.getId()).getTime();
		// Members with the INTERN role get an empty list, since no gift is added for them.
		if (user.getAlliance().getAlliance().getMember(user.getId()).getMemberRole() != MemberRole.INTERN) {
			for (AllianceGift gift : user.getAlliance().getAlliance().getGifts()) {
				if (gift != null) {
					// Null entries are skipped; a gift is kept only when isWithinMaxLevel passes
					// for the member's level and isWithinMinLevel fails for the current server
					// time.
					if (gift.isWithinMaxLevel(level) && !gift.isWithinMinLevel(user.getServerTime())) gifts.add(gift);
				}
			}
		}
		// Sorted before the adapter is built, because the adapter reads the list by index in the
		// order given.
		Collections.sort(gifts, new GiftTimeComparator(this));

		DelegateNode userListView = (DelegateNode) getViewModel().findNodeOfType("giftListView", DelegateNode.class);
		GiftListAdapter adapter = new GiftListAdapter(this, gifts);
		giftListController = new VirtualList(userListView, adapter);
		userListView.setView(giftListController);
	}

	@Override
	public void rebuild() {
		// Without an alliance the view is popped instead of rebuilt.
		if (user.getAlliance().hasAlliance()) super.rebuild();
		else stage.popController();
	}

	@Override
	public void resume() {
		super.resume();
		// Rebuilding on resume refreshes the gift states and closes the view if the alliance was
		// lost meanwhile.
		rebuild();
	}

	@Override
	public void onEvent(GameEvent type, Object data) {
		switch (type) {
			case AllianceKicked: stage.popController(); break;
			case AllianceGiftUpdated: rebuild(); break;
		}
	}
}
