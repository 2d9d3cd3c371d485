/*
 * Renders one alliance badge in the member list, with its localized name, national flag and
 * selection marker. A click sends LIST_ITEM_SELECTED carrying the badge, and bind must precede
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
import com.belrivio.badger.common.model.alliance.AllianceBadge;

public class MemberListItemView extends View {
	private AllianceBadge member;
	private boolean selected;
	private PooledEventHandler listener;

	public MemberListItemView() {
		super(new ViewKey("alliance/allianceBadgeComponentView"));
	}

	public void bind(AllianceBadge entity, boolean isSelected, PooledEventHandler selectionListener) {
		this.member = entity;
		this.selected = isSelected;
		listener = selectionListener;
	}

	@Override
	public void onModelAttached(ViewSpec entity) {
		super.onModelAttached(entity);
		getSpec().findTextNode("name").setText(member.getLocalizedName());
		((ImageNode) getSpec().findNode("image")).file = member.getNationalFlagPath();
		// The selection marker only reflects the flag captured by bind.
		getSpec().findNode("selected").visible = selected;
		// The int argument is 0; the handler gets the badge itself as payload.
		getSpec().eventListener = new EventTriggerListener(listener, UiEventType.LIST_ITEM_SELECTED, 0, member);
	}
}
