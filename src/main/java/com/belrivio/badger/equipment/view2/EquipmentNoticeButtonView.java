/*
 * Lays out one upgrade button with an optional notice badge, sized and placed by its
 * EquipmentUpgrade, and wires its click to a pooled UI event. One of the three setters must run
 * first, and each funnels into assignFields. onModelAttached keeps only the large or the small
 * button node and sets geometry and listener. onActorsCreated then applies the disabled state to
 * the actor built from the kept node.
 */
package com.belrivio.badger.equipment.view2;

import com.belrivio.badger.equipment.tier.EquipmentUpgrade;
import com.belrivio.badger.flow.EventTriggerListener;
import com.belrivio.badger.flow.PooledEventHandler;
import com.belrivio.badger.flow.UiEventType;
import com.belrivio.badger.screen.stack.View;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.ui.actors.ImageNode;
import com.belrivio.badger.ui.actors.TextButtonSpec;
import com.belrivio.badger.ui.actors.ViewSpec;
import com.belrivio.badger.ui.widgets.PressableButton;

public class EquipmentNoticeButtonView extends View {
	
	private EquipmentUpgrade upgrade;
	
	private PooledEventHandler eventTarget;
	
	private int noticeIndex;
	
	private boolean disabled;
	
	private boolean noticeVisible;
	
	private boolean useIndex;
	
	public EquipmentNoticeButtonView() {
		super(new ViewKey("equipment/equipmentNoticeButtonView"));
	}
	
	public void setUpgrade(EquipmentUpgrade upgrade) {
		// This form disables the button, hides the notice and passes no handler, so
		// onModelAttached attaches no listener.
		assignFields(upgrade, 0, true, false, false, null);
	}
	
	public void setUpgradeWithTarget(EquipmentUpgrade upgrade, boolean noticeVisible, boolean useIndex,
									 PooledEventHandler eventHandler) {
		assignFields(upgrade, 0, false, noticeVisible, useIndex, eventHandler);
	}
	
	public void setUpgradeWithIndex(EquipmentUpgrade upgrade, int index, boolean noticeVisible, boolean useIndex,
									PooledEventHandler eventHandler) {
		assignFields(upgrade, index, false, noticeVisible, useIndex, eventHandler);
	}
	
	private void assignFields(EquipmentUpgrade upgrade, int index, boolean disabled, boolean noticeVisible,
							  boolean useIndex, PooledEventHandler eventHandler) {
		this.upgrade = upgrade;
		this.noticeIndex = index;
		this.disabled = disabled;
		this.noticeVisible = noticeVisible;
		this.useIndex = useIndex;
		this.eventTarget = eventHandler;
	}
	
	@Override
	public void onModelAttached(ViewSpec spec) {
		super.onModelAttached(spec);
		
		ImageNode notice = getSpec().findImageNode("notice");
		
		TextButtonSpec button;
		// Removing the unused node means only one button actor is created, the one onActorsCreated
		// later looks up by the same name.
		if(upgrade.isCashCost()) {
			button = getSpec().findActorNode("largeButton");
			getSpec().removeNode("smallButton");
		} else {
			button = getSpec().findActorNode("smallButton");
			getSpec().removeNode("largeButton");
		}
		
		// Cash-cost upgrades give 274 by 70 with a 46 by 56 notice at 222,-12; others give 125 by
		// 43 with a 32 by 36 notice at 94,-8.
		getSpec().width = upgrade.getButtonWidth();
		getSpec().height = upgrade.getButtonHeight();
		
		getSpec().x = upgrade.getButtonX();
		getSpec().y = upgrade.getButtonY();
		
		notice.width = upgrade.getNoticeWidth();
		notice.height = upgrade.getNoticeHeight();
		
		notice.x = upgrade.getNoticeX();
		notice.y = upgrade.getNoticeY();
		
		notice.visible = noticeVisible;
		
		// With useIndex the event carries the caller's index and the upgrade itself. Otherwise an
		// enabled button sends the upgrade's ordinal, which EquipmentUpgrade.byIndex maps back,
		// with ERROR as data. A disabled button without useIndex gets no listener.
		if(useIndex) {
			button.eventListener = new EventTriggerListener(eventTarget,
					UiEventType.EQUIPMENT_NOTICE_BUTTON_CLICKED, noticeIndex, upgrade);
		} else if(!disabled) {
			button.eventListener = new EventTriggerListener(eventTarget,
					UiEventType.EQUIPMENT_NOTICE_BUTTON_CLICKED, upgrade.ordinal(), EquipmentUpgrade.ERROR);
		}
		
		button.textKey = upgrade.getTextKey();
	}
	
	@Override
	public void onActorsCreated() {
		super.onActorsCreated();
		
		// Must match the branch in onModelAttached, since the other button node was removed and
		// findActor would not find it.
		if(upgrade.isCashCost()) {
			PressableButton button = (PressableButton) findActor("largeButton");
			button.setDisabled(disabled);
		} else {
			PressableButton button = (PressableButton) findActor("smallButton");
			button.setDisabled(disabled);
		}
	}
	
}
