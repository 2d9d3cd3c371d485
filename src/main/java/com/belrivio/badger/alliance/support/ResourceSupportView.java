/*
 * Lists every resource type as a status row. A row is locked when the fortress requirement is not
 * met, and on cooldown while the player's member request has not expired. Otherwise it shows a
 * fill gauge and a request button. The button opens ResourceSupportPopup with this view as
 * listener. When the popup reports an amount, onEvent sends the request to the alliance and
 * rebuilds the view.
 */
package com.belrivio.badger.alliance.support;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.alliance.AllianceSlot;
import com.belrivio.badger.common.ResourceType;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.common.model.alliance.Member;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.flow.PooledEventHandler;
import com.belrivio.badger.flow.PooledUiEvent;
import com.belrivio.badger.flow.TimeFormatter;
import com.belrivio.badger.flow.UiEventType;
import com.belrivio.badger.flow.UiLoader;
import com.belrivio.badger.screen.stack.ViewController;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.ui.actors.GroupNode;
import com.belrivio.badger.ui.actors.ImageNode;
import com.belrivio.badger.ui.actors.LabelSpec;
import com.belrivio.badger.ui.actors.ProgressNode;
import com.belrivio.badger.ui.actors.TextButtonSpec;
import com.belrivio.badger.ui.actors.ViewSpec;

import java.util.ArrayList;

public class ResourceSupportView extends ViewController implements PooledEventHandler {

	private PlayerState alliance;
	
	@Override
	public void init(ViewKey key) {
		super.init(key);
		this.alliance = GameContext.getSession().getPlayer();
	}

	@Override
	protected void onModelLoaded(ViewSpec model) {
		super.onModelLoaded(model);
		// status rows are stacked vertically, one per resource type
		int acc = 22;
		for(ResourceType resource : ResourceType.values()) {
			GroupNode statusView = UiLoader.loadUiGroupFor(new ViewKey("market/supportResourceStatusView"));
			ImageNode bg = statusView.findImageNode("background");
			ProgressNode gauge = (ProgressNode) statusView.findNodeOfType("gauge", ProgressNode.class);
			ImageNode icon = statusView.findImageNode("icon");
			LabelSpec limit = statusView.findTextNode("limit");
			LabelSpec amount = statusView.findTextNode("amount");
			LabelSpec lock = statusView.findTextNode("lock");
			TextButtonSpec button = statusView.findActorNode("requestButton");
			
			icon.file = resource.getSmallMarkIcon();
			
			if(alliance.getInventory().meetsFortressRequirement(resource)) {
				Member member = alliance.getAlliance().getAlliance().getMember(alliance.getId());
				// The member's expiry time is compared with the player's getCount value; while it
				// is larger, the row shows that time with a can-request label and hides the gauge,
				// amounts and button.
				if(member.getResourceRequestExpireTime() > alliance.getCount()) {
					bg.file = "images_ext/frame/frame_resource002.png";
					gauge.visible = false;
					icon.alpha = 0.5f;
					limit.visible = false;
					amount.visible = false;
					button.visible = false;
					lock.setText(TimeFormatter.formatTime(member.getResourceRequestExpireTime()) + " " + Localizer.translate("ui", "alliance.canRequest"));
				}
				else {
					// The float cast keeps the fraction: 5000 held of a 20000 maximum gives 0.25.
					gauge.progress = (float)alliance.getInventory().getResource(resource)/alliance.getCity().getMaxResourceAmount();
					limit.setText(String.format("Max: %,d", alliance.getCity().getMaxResourceAmount()));
					lock.visible = false;
					button.eventListener = new RequestClickListener(this, resource);
					amount.setText(String.format("%,d", alliance.getInventory().getResource(resource)));
				}
				
			}
			else {
				bg.file = "images_ext/frame/frame_resource002.png";
				gauge.visible = false;
				icon.alpha = 0.5f;
				limit.visible = false;
				amount.visible = false;
				// The lock text key is built from the lower-cased enum name, so each resource type
				// needs its own resource.status.<name>.lock entry.
				lock.setText(Localizer.translate("ui", String.format("resource.status.%s.lock", resource.toString().toLowerCase())));
				button.visible = false;
			}
			
			// Rows sit 7 apart starting at y 22; with rows 100 high, three types land at 22, 129
			// and 236, and the final height is 343 + 20 = 363.
			statusView.y = acc;
			getViewModel().addChild(statusView);
			acc = (int) (acc + (statusView.height + 7f));
		}
		
		this.getViewModel().height = acc + 20;
	}
	
	@Override
	public void onEvent(PooledUiEvent event) {
		if(event.getType() == UiEventType.ACTION_SELECTED) {
			// Only the first slot is read; the popup opened from this view carries exactly one
			// resource.
			ArrayList<AllianceSlot> resources = (ArrayList<AllianceSlot>) event.getData();
			AllianceSlot resource = resources.get(0);
			GameContext.getSession().getAlliance().requestResourceSupport(resource.owner, resource.rank);
			// The view is rebuilt right after the request is sent.
			this.rebuild();
		}
	}

	@Override
	public String getViewName() {
		return Localizer.translate("ui", "support.resource");
	}		

}
