/*
 * Shows the alliance members whose resource requests can still be filled, in a virtual list fed by
 * SupportMemberAdapter. init stores the session player before onModelLoaded builds the adapter,
 * and the adapter's constructor already reads that field, so init must run before the model loads.
 * The list is rebuilt from the alliance data when an AllianceMemberChanged event arrives and each
 * time the view resumes.
 */
package com.belrivio.badger.alliance.support;

import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.event.EventHandler;
import com.belrivio.badger.event.GameEvent;
import com.belrivio.badger.GameContext;
import com.belrivio.badger.screen.stack.ViewController;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.ui.actors.DelegateNode;
import com.belrivio.badger.ui.actors.ViewSpec;
import com.belrivio.badger.ui.widgets.VirtualList;

public class AllianceResourceSupportView extends ViewController implements EventHandler {

	private VirtualList listController;
	private SupportMemberAdapter memberAdapter;
	PlayerState alliance;
	
	@Override
	public void create() {
		super.create();
		// Subscribed once at creation, so member changes reach onEvent for as long as this
		// controller lives.
		GameContext.getEventDispatcher().subscribe(this, GameEvent.AllianceMemberChanged);
	}
	
	@Override
	public void init(ViewKey key) {
		super.init(key);
		this.alliance = GameContext.getSession().getPlayer();
	}

	@Override
	protected void onModelLoaded(ViewSpec model) {
		super.onModelLoaded(model);
		DelegateNode list = (DelegateNode) getViewModel().findNodeOfType("requestListView", DelegateNode.class);
		memberAdapter = new SupportMemberAdapter(this);
		
		listController = new VirtualList(list, memberAdapter);
		list.setView(listController);
	}
	
	@Override
	public void onEvent(GameEvent id, Object data) {
		if(id == GameEvent.AllianceMemberChanged) {
			// Depends on onModelLoaded having created the adapter and list; the member snapshot is
			// refreshed first so that reset redraws the new set.
			memberAdapter.refreshMembers();
			listController.reset();
		}
	}
	
	@Override
	public String getViewName() {
		return Localizer.translate("ui", "alliance.resource.support");
	}

	@Override
	public void resume() {
		super.resume();
		memberAdapter.refreshMembers();
		listController.reset();
	}
}
