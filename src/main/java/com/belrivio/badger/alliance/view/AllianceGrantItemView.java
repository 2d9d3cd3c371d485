/*
 * Renders one selectable role row in the grant list. bind supplies the role, the checked state and
 * the handler; onModelAttached shows the role's display name, toggles the check mark and sends the
 * role's ordinal on a click.
 */
package com.belrivio.badger.alliance.view;

import com.belrivio.badger.flow.EventTriggerListener;
import com.belrivio.badger.flow.PooledEventHandler;
import com.belrivio.badger.flow.UiEventType;
import com.belrivio.badger.ui.actors.ViewSpec;
import com.belrivio.badger.screen.stack.View;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.common.model.alliance.MemberRole;

public class AllianceGrantItemView extends View {
	private MemberRole role;
	private boolean selected;
	private PooledEventHandler listener;

	public AllianceGrantItemView() {
		super(new ViewKey("alliance/allianceGrantComponentView"));
	}

	public void bind(MemberRole role, boolean isSelected, PooledEventHandler listener) {
		this.role = role;
		this.selected = isSelected;
		this.listener = listener;
	}

	@Override
	public void onModelAttached(ViewSpec entity) {
		super.onModelAttached(entity);
		getSpec().findTextNode("name").setText(role.getDisplayName());
		// The check mark follows the bound flag only when the model is attached; changing the
		// selection needs a rebind and a reattach.
		getSpec().findNode("check").visible = selected;
		// Sends the role as its ordinal in the int argument with no object payload, so the handler
		// must map the number back to a role.
		getSpec().eventListener = new EventTriggerListener(listener, UiEventType.MEMBER_ROLE_CLICKED, role.getOrdinal());
	}
}
