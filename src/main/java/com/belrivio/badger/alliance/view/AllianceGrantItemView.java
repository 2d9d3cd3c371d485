package com.belrivio.badger.alliance.view;

import com.belrivio.badger.flow.EventTriggerListener;
import com.belrivio.badger.flow.PooledEventHandler;
import com.belrivio.badger.flow.UiEventType;
import com.belrivio.badger.client.layout.node.element.EntityNode;
import com.belrivio.badger.client.layout.view.TemplateView;
import com.belrivio.badger.client.layout.view.ViewTemplate;
import com.belrivio.badger.common.model.alliance.MemberRole;

public class AllianceGrantItemView extends TemplateView {
	private MemberRole role;
	private boolean selected;
	private PooledEventHandler listener;

	public AllianceGrantItemView() {
		super(new ViewTemplate("alliance/allianceGrantComponentView"));
	}

	/**
	 * Must run before onModelAttached, which reads role, selected and listener.
	 */
	public void bind(MemberRole role, boolean isSelected, PooledEventHandler listener) {
		this.role = role;
		this.selected = isSelected;
		this.listener = listener;
	}

	@Override
	public void onModelAttached(EntityNode entity) {
		super.onModelAttached(entity);
		getRootNode().findLabel("name").setText(role.getDisplayName());
		getRootNode().findNode("check").visible = selected;
		// Unlike the other rows, this event passes the role ordinal as its int value and carries
		// no object payload.
		getRootNode().eventListener = new EventTriggerListener(listener, UiEventType.MEMBER_ROLE_CLICKED, role.getOrdinal());
	}
}
