/*
 * Popup where the player picks amounts for one or more resources to request, send to a member, or
 * give as funding. open takes the place of init: it initializes the controller, stores the
 * caller's listener, type and optional member, and wraps each resource in an AllianceSlot whose
 * rank later holds the chosen amount. When the model loads, the description, list adapter and
 * submit button are set up from that state. SubmitClickListener then hands the slots back to the
 * listener.
 */
package com.belrivio.badger.alliance.support;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.alliance.AllianceSlot;
import com.belrivio.badger.alliance.AllianceType;
import com.belrivio.badger.common.PlainException;
import com.belrivio.badger.common.ResourceType;
import com.belrivio.badger.common.model.alliance.Member;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.city.condition.ResourceStatusView;
import com.belrivio.badger.flow.PooledEventHandler;
import com.belrivio.badger.screen.stack.ViewController;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.ui.actors.DelegateNode;
import com.belrivio.badger.ui.actors.TextButtonSpec;
import com.belrivio.badger.ui.actors.ViewSpec;

import java.util.ArrayList;

public class ResourceSupportPopup extends ViewController  {

	ArrayList<AllianceSlot> resources;
	PlayerState alliance;
	PooledEventHandler listener;
	AllianceType requestType;
	Member member;
	
	public ResourceSupportPopup(){
	}
	@Override
	public void init(ViewKey key){
		// Calling init directly always throws; callers must use open, which calls super.init
		// itself.
		throw new PlainException();
	}
	public void open(ViewKey key, PooledEventHandler listener, AllianceType requestType, ResourceType... resources){
	    this.open(key, listener, requestType, null, resources);
	}
	
	public void open(ViewKey key, PooledEventHandler listener, AllianceType requestType, Member member, ResourceType... resources) {
		super.init(key);
		this.alliance = GameContext.getSession().getPlayer();
		this.listener = listener;
		this.requestType = requestType;
		this.member = member;
		this.resources = new ArrayList<AllianceSlot>();
		for(ResourceType resource : resources) {
			this.resources.add(new AllianceSlot(resource));
		}
	}

	@Override
	protected void onModelLoaded(ViewSpec model) {
		super.onModelLoaded(model);
		getViewModel().findTextNode("desc").text = requestType.getDescription();
		ResourceStatusView statusView = new ResourceStatusView();
		statusView.getSpec().x = 93;
		statusView.setHandler((PooledEventHandler) null);
		getViewModel().findGroupNode("resource").addChild(statusView.getSpec());
		DelegateNode list = (DelegateNode)getViewModel().findNodeOfType("resourceListView", DelegateNode.class);
		// Each row is 143 high with 31 between rows: one resource gives 143, two give 286 + 31 =
		// 317.
		list.height = resources.size()*143 + (resources.size()-1)*31;
		list.delegate = new ResourceListAdapter(this);
		TextButtonSpec button = getViewModel().findActorNode("button");
		button.text = requestType.getName();
		// Stays disabled until some slider moves off zero.
		button.isDisabled = true;
		button.eventListener = new SubmitClickListener(this);
	}
	
	@Override
	public void viewLoaded() {
		super.viewLoaded();
	}
	
	@Override
	public String getViewName() {
		return requestType.getName();
	}

}
