/*
 * Fills the popup's list with one row per AllianceSlot, showing the resource's name and icon and
 * an amount slider. The slider's upper bound depends on the popup's request type. Each slider
 * reports through ResourceSliderListener, which writes the chosen value into that row's slot.
 */
package com.belrivio.badger.alliance.support;

import com.belrivio.badger.alliance.AllianceSlot;
import com.belrivio.badger.flow.UiLoader;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.ui.actors.ImageNode;
import com.belrivio.badger.ui.actors.ViewSpec;
import com.belrivio.badger.ui.widgets.ListAdapter;
import com.belrivio.badger.ui.widgets.SliderWidget;

class ResourceListAdapter extends ListAdapter {

	final ResourceSupportPopup owner;
	
	ResourceListAdapter(ResourceSupportPopup owner) {
		this.owner = owner;
	}
	
	@Override
	public int getCount() {
		// Reads the popup's slot list directly, so it is only valid after open has filled it.
		return owner.resources.size();
	}
	
	@Override
	public float getDefaultHeight() {
		return 17;
	}
	
	@Override
	public ViewSpec createCell(int index, Object element) {
		return this.createResourceCell(index, (AllianceSlot) element);
	}
	
	public ViewSpec createResourceCell(int index, AllianceSlot resource) {
		return UiLoader.loadUiViewFor(new ViewKey("alliance/allianceResourceListCell"));
	}
	
	@Override
	public void bindCell(ViewSpec view, int index, Object element) {
		this.bindResourceCell(view, index, (AllianceSlot) element);
	}
	
	public void bindResourceCell(ViewSpec view, int index, AllianceSlot resource) {
		view.layoutMarginTop = 9f;
		view.findTextNode("name").setText(resource.owner.getDisplayName());
		ImageNode iconImage = view.findImageNode("icon");
		iconImage.file = resource.owner.getSmallMarkIcon();
		this.fillResourceRow(view, resource);
	}	
	
	@Override
	public Object getItem(int index) {
		return this.getResource(index);
	}

	public AllianceSlot getResource(int index) {
		return owner.resources.get(index);
	}
	
	private void fillResourceRow(ViewSpec view, AllianceSlot slot) {
		int maxAmount = 0;
		SliderWidget slider = new SliderWidget();
		
		// the slider's upper bound depends on the kind of transfer
		switch(owner.requestType) {
		case REQUEST:
			// Requesting: capped by the alliance request limit and by the free space in the city;
			// limit 5000, max 20000 and 18000 held give min(5000, 2000) = 2000.
			maxAmount = Math.min(owner.alliance.getAlliance().getRequestLimit(), owner.alliance.getCity().getMaxResourceAmount() - owner.alliance.getInventory().getResource(slot.owner));
			break;
		case RESPONSE:
			// Responding: what is still owed to the member, capped by what the player holds; 3000
			// requested, 1000 received and 1500 held give 1500.
			maxAmount = Math.min(owner.member.getRequestedAmount() - owner.member.getReceivedCount(),  owner.alliance.getInventory().getResource(slot.owner));
			break;
		case FUNDING:
			// Funding: what the player holds, capped by the room left below 1,000,000,000 silver;
			// any other type leaves the bound at 0.
			maxAmount = Math.min(owner.alliance.getInventory().getResource(slot.owner), 1000000000 - owner.alliance.getAlliance().getAlliance().getSilver());
			break;
		}
		// The slider starts at 0, which matches the popup's submit button starting disabled.
		slider.configure(0, maxAmount, 0, new ResourceSliderListener(this, slot));
		slider.getSpec().width = 480;
		slider.getSpec().x = 146;
		slider.getSpec().y = 58;
		view.addChild(slider.getSpec());
	}

}
