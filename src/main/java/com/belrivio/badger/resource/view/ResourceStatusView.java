/*
 * Shows a status row for each resource type in the player's state. init captures the player state,
 * and onModelLoaded stacks one row per type from a shared template, filling unlocked rows with
 * amount, cap and a named purchase button and greying out locked ones. After the view exists,
 * viewLoaded finds those buttons by the same names and attaches ResourceClickListener, and resume
 * calls rebuild.
 */
package com.belrivio.badger.resource.view;

import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.belrivio.badger.GameContext;
import com.belrivio.badger.common.ResourceType;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.flow.UiLoader;
import com.belrivio.badger.screen.stack.ViewController;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.ui.actors.GroupNode;
import com.belrivio.badger.ui.actors.ImageNode;
import com.belrivio.badger.ui.actors.LabelSpec;
import com.belrivio.badger.ui.actors.ProgressNode;
import com.belrivio.badger.ui.actors.TextButtonSpec;
import com.belrivio.badger.ui.actors.ViewSpec;

public class ResourceStatusView extends ViewController {
	private PlayerState playerState;

	@Override
	public void init(ViewKey viewKey) {
		super.init(viewKey);
		playerState = GameContext.getSession().getPlayer();
	}

	protected void onModelLoaded(ViewSpec model) {
		super.onModelLoaded(model);

		// Rows start 22 units down and each adds its height plus a 7-unit gap: with 40-high rows
		// they sit at 22, 69 and 116, and the model height ends at the final offset plus 20.
		int yOffset = 22;
		ResourceType[] values = ResourceType.values();
		for(ResourceType value : values) {
		    GroupNode item = UiLoader.loadUiGroupFor(new ViewKey("city/resourceStatus"));
		    ImageNode background = item.findImageNode("background");
			ProgressNode gauge = item.findNodeOfType("gauge", ProgressNode.class);
			ImageNode icon = item.findImageNode("icon");
			LabelSpec limit = item.findTextNode("limit");
			LabelSpec amount = item.findTextNode("amount");
			LabelSpec lock = item.findTextNode("lock");
			TextButtonSpec purchaseButton = item.findActorNode("purchaseButton");
			
			icon.file = value.getSmallMarkIcon();
			
			if(playerState.getInventory().meetsFortressRequirement(value)) {
				// Multiplying by 1F forces float division, so 3,000 of a 12,000 cap gives 0.25
				// instead of integer 0.
				gauge.progress = (1F * playerState.getInventory().getResource(value)) / playerState.getCity().getMaxResourceAmount();
				// %,d inserts grouping separators for the default locale, for example 12000 as
				// 12,000.
				limit.setText(String.format("Max: %,d", playerState.getCity().getMaxResourceAmount()));
				amount.setText(String.format("%,d", playerState.getInventory().getResource(value)));
				
				// The amount turns red when it equals the city's cap.
				if(playerState.getInventory().getResource(value) == playerState.getCity().getMaxResourceAmount()) {
					amount.color = "FF0000FF";
				}
				
				lock.visible = false;
				
				// The button is renamed to the lowercased type name plus Button, and initView
				// looks it up by exactly this name.
				purchaseButton.name = "" + value.toString().toLowerCase() + "Button";
			} else {
				background.file = "images_ext/frame/frame_resource002.png";
				gauge.visible = false;
				icon.alpha = 0.5F;
				limit.visible = false;
				amount.visible = false;
				
				lock.setText(Localizer.translate("ui", String.format("resource.status.%s.lock", value.toString().toLowerCase())));
				
				purchaseButton.visible = false;
			}
			
			item.y = yOffset;
			getViewModel().addChild(item);
			yOffset = (int) (yOffset + (item.height + 7));
		}
	    getViewModel().height = yOffset + 20;
	}

	@Override
	public void viewLoaded() {
		super.viewLoaded();
		initView();
	}

	@Override
	public void resume() {
		super.resume();
		rebuild();
	}

	@Override
	public String getViewName() {
		return Localizer.translate("ui", "resource.status");
	}

	private void initView() {
		final ResourceType[] values = ResourceType.values();
		for(final ResourceType value : values) {
			if(playerState.getInventory().meetsFortressRequirement(value)) {
				Button purchaseButton = (Button) getView().findActor(value.toString().toLowerCase() + "Button");
				purchaseButton.addListener(new ResourceClickListener(this, value));
			}
		}
	}
}
