/*
 * Supplies the list with the alliance members whose requests can still receive resources, showing
 * each one's name, requested resource icon and received/requested gauge. Each attached cell gets a
 * repeating expiry-timer action. When a cell is detached, its member is recorded and, unless it is
 * the player, a RESPONSE popup opens with this adapter as listener. The amounts that popup returns
 * are bundled into one Resources object and sent to the recorded member.
 */
package com.belrivio.badger.alliance.support;

import com.belrivio.badger.alliance.AllianceSlot;
import com.belrivio.badger.alliance.AllianceType;
import com.belrivio.badger.common.ResourceType;
import com.belrivio.badger.common.model.Resources;
import com.belrivio.badger.common.model.alliance.Member;
import com.belrivio.badger.flow.PooledEventHandler;
import com.belrivio.badger.flow.PooledUiEvent;
import com.belrivio.badger.flow.UiEventType;
import com.belrivio.badger.flow.UiLoader;
import com.belrivio.badger.GameContext;
import com.belrivio.badger.navigation.PopupController;
import com.belrivio.badger.screen.stack.View;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.ui.actors.ImageNode;
import com.belrivio.badger.ui.actors.LabelSpec;
import com.belrivio.badger.ui.actors.ProgressNode;
import com.belrivio.badger.ui.actors.ViewSpec;
import com.belrivio.badger.ui.widgets.ListAdapter;
import com.belrivio.badger.ui.widgets.TextLabel;

import java.text.MessageFormat;
import java.util.ArrayList;

class SupportMemberAdapter extends ListAdapter implements PooledEventHandler {

	final AllianceResourceSupportView owner;
	/**
	 * Filtered snapshot rebuilt by refreshMembers; getCount, getItem and getMember all index into
	 * it.
	 */
	private ArrayList<Member> members = new ArrayList<Member>();
	private Member selectedMember;
	
	public SupportMemberAdapter(AllianceResourceSupportView owner) {
		this.owner = owner;
		this.refreshMembers();
	}
	
	final void refreshMembers() {
		members.clear();
		
		for(Member member : owner.alliance.getAlliance().getAlliance().getMembers()) {
			// Each member is tested against the player's getCount value, and members that fail are
			// left out.
			if(member.canReceiveResource(owner.alliance.getCount())) {
				members.add(member);
			}
		}
	}
	
	@Override
	public int getCount() {
		return members.size();
	}
	
	@Override
	public ViewSpec createCell(int index, Object element) {
		return this.createMemberCell(index, (Member) element);
	}
	
	public ViewSpec createMemberCell(int index, Member member) {
		return UiLoader.loadUiView("market/requestItemView");
	}
	
	@Override
	public void bindCell(ViewSpec view, int index, Object element) {
		this.bindMemberCell(view, index, (Member) element);
	}
	
	public void bindMemberCell(ViewSpec view, int index, Member member) {
		// The snapshot is rebuilt from the alliance data before each cell is bound.
		refreshMembers();
	
		LabelSpec userNameText = view.findTextNode("userName");
		userNameText.text = member.getName();
		ImageNode iconImage = view.findImageNode("icon");
		iconImage.file = ResourceType.fromIndex(member.getRequestedTypeIndex()).getIconPath();
		ProgressNode gauge = view.findProgressNode("gauge");
		// MessageFormat applies locale number grouping, so 1000 of 3000 may show as 1,000/3,000.
		gauge.text.text = MessageFormat.format("{0}/{1}", member.getReceivedCount(), member.getRequestedAmount());
		// Float division: 1000 of 3000 gives about 0.33, and a zero requested amount gives NaN or
		// infinity rather than an exception.
		gauge.progress = (float)member.getReceivedCount()/member.getRequestedAmount();
	}
	
	@Override
	public Object getItem(int index) {
		return this.getMember(index);
	}

	public Member getMember(int index) {
		return members.get(index);
	}
	
	@Override
	public void onCellAttached(View view, int index, Object object) {
		this.addExpireTimer(view, index, (Member) object);
	}
	
	public void addExpireTimer(View view, int index, Member object) {
		super.onCellAttached(view, index, object);
		
		final Member member = object;
		TextLabel timerActor = view.findWidget("time");
		timerActor.addAction(new ExpireTimerAction(this, 1.0f, timerActor, member));
	}
	
	@Override
	public void onCellDetached(View view, int index, Object object) {
		this.onMemberSelected(view, index, (Member) object);
	}
	
	public void onMemberSelected(View view, int index, Member member) {
		super.onCellDetached(view, index, member);
		// Set before the id check, so it holds the last member passed here, the player included;
		// onEvent sends the support to this member.
		selectedMember = member;
		// members cannot answer their own request
		if(selectedMember.getId() != owner.alliance.getId()) {
		  ResourceSupportPopup popup = new ResourceSupportPopup();
		  // The popup gets only the member's requested resource type, so it shows a single slider.
		  popup.open(new ViewKey("market/resourceSupportViewController"), this, AllianceType.RESPONSE, member, ResourceType.fromIndex(member.getRequestedTypeIndex()));
		  owner.stage.show(PopupController.createNormal(popup));
		}
	}

	@Override
	public void onEvent(PooledUiEvent event) {
		if(event.getType() == UiEventType.ACTION_SELECTED) {
			ArrayList<AllianceSlot> slots = (ArrayList<AllianceSlot>) event.getData();
			// Amounts from every returned slot go into one Resources bundle, so a single call
			// carries all of them.
			Resources resource = new Resources();
			for(AllianceSlot slot : slots) {
				resource.addAmount(slot.owner, slot.rank);
			}
			
			GameContext.getSession().getAlliance().supportResource(this.selectedMember.getId(), resource);
		}
	}
}
