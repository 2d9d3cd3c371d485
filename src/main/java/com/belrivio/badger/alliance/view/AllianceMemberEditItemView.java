/*
 * Renders one member edit action row (entrust, grant or kick). The icon and text come from the
 * bound type, and a click sends MEMBER_EDIT_COMPONENT_CLICKED carrying the type; bind must precede
 * onModelAttached.
 */
package com.belrivio.badger.alliance.view;

import com.belrivio.badger.flow.EventTriggerListener;
import com.belrivio.badger.flow.PooledEventHandler;
import com.belrivio.badger.flow.UiEventType;
import com.belrivio.badger.ui.actors.ViewSpec;
import com.belrivio.badger.ui.actors.ImageNode;
import com.belrivio.badger.screen.stack.View;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.alliance.model.AllianceMemberEditType;

public class AllianceMemberEditItemView extends View {
	private AllianceMemberEditType type;
	private PooledEventHandler listener;

	public AllianceMemberEditItemView() {
		super(new ViewKey("alliance/allianceMemberEditComponentView"));
	}

	public void bind(AllianceMemberEditType type, PooledEventHandler listener) {
		this.type = type;
		this.listener = listener;
	}

	@Override
	public void onModelAttached(ViewSpec entity) {
		super.onModelAttached(entity);
		((ImageNode) getSpec().findNode("icon")).file = type.getIcon();
		getSpec().findTextNode("text").setText(type.getName());
		// The int argument is always 0; the action is identified by the type payload.
		getSpec().eventListener = new EventTriggerListener(listener, UiEventType.MEMBER_EDIT_COMPONENT_CLICKED, 0, type);
	}

}
