package com.belrivio.badger.alliance.view;

import com.belrivio.badger.flow.EventTriggerListener;
import com.belrivio.badger.flow.PooledEventHandler;
import com.belrivio.badger.flow.UiEventType;
import com.belrivio.badger.client.layout.node.element.EntityNode;
import com.belrivio.badger.ui.actors.ImageNode;
import com.belrivio.badger.client.layout.view.TemplateView;
import com.belrivio.badger.client.layout.view.ViewTemplate;
import com.belrivio.badger.common.model.alliance.AllianceBadge;

public class MemberListItemView extends TemplateView {
	private AllianceBadge member;
	private boolean selected;
	private PooledEventHandler listener;

	public MemberListItemView() {
		super(new ViewTemplate("alliance/allianceBadgeComponentView"));
	}

	/**
	 * Must run before onModelAttached, which reads member, selected and listener.
	 */
	public void bind(AllianceBadge entity, boolean isSelected, PooledEventHandler selectionListener) {
		this.member = entity;
		this.selected = isSelected;
		listener = selectionListener;
	}

	@Override
	public void onModelAttached(EntityNode entity) {
		super.onModelAttached(entity);
		// The selected marker reflects the flag at attach time; changing the selection needs a
		// fresh bind and attach.
		getRootNode().findLabel("name").setText(member.getLocalizedName());
		((ImageNode) getRootNode().findNode("image")).file = member.getNationalFlagPath();
		getRootNode().findNode("selected").visible = selected;
		// The event carries the bound badge as its payload.
		getRootNode().eventListener = new EventTriggerListener(listener, UiEventType.LIST_ITEM_SELECTED, 0, member);
	}
}
