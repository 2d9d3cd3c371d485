package com.belrivio.badger.alliance.view;

import com.belrivio.badger.flow.EventTriggerListener;
import com.belrivio.badger.flow.PooledEventHandler;
import com.belrivio.badger.flow.UiEventType;
import com.belrivio.badger.client.layout.node.element.EntityNode;
import com.belrivio.badger.ui.actors.ImageNode;
import com.belrivio.badger.client.layout.view.TemplateView;
import com.belrivio.badger.client.layout.view.ViewTemplate;
import com.belrivio.badger.alliance.model.AllianceMemberEditType;

public class AllianceMemberEditItemView extends TemplateView {
	private AllianceMemberEditType type;
	private PooledEventHandler listener;

	public AllianceMemberEditItemView() {
		super(new ViewTemplate("alliance/allianceMemberEditComponentView"));
	}

	/**
	 * Must run before onModelAttached; every type bound here is shown, as this view does no role
	 * filtering.
	 */
	public void bind(AllianceMemberEditType type, PooledEventHandler listener) {
		this.type = type;
		this.listener = listener;
	}

	@Override
	public void onModelAttached(EntityNode entity) {
		super.onModelAttached(entity);
		((ImageNode) getRootNode().findNode("icon")).file = type.getIcon();
		getRootNode().findLabel("text").setText(type.getName());
		// The event carries the edit type as its payload.
		getRootNode().eventListener = new EventTriggerListener(listener, UiEventType.MEMBER_EDIT_COMPONENT_CLICKED, 0, type);
	}

}
