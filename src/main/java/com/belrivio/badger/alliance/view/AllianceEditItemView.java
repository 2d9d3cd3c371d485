/*
 * Renders one row of the alliance edit menu. bind must run before onModelAttached, because the
 * row's position, icon, name and click event all come from the bound type. A pending count badge
 * is shown only on the APPROVE row.
 */
package com.belrivio.badger.alliance.view;

import com.belrivio.badger.flow.EventTriggerListener;
import com.belrivio.badger.flow.PooledEventHandler;
import com.belrivio.badger.flow.UiEventType;
import com.belrivio.badger.ui.actors.ViewSpec;
import com.belrivio.badger.ui.actors.GroupNode;
import com.belrivio.badger.ui.actors.ImageNode;
import com.belrivio.badger.screen.stack.View;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.alliance.model.AllianceEditType;

public class AllianceEditItemView extends View {
	private AllianceEditType type;
	private PooledEventHandler listener;
	private int count;

	public AllianceEditItemView() {
		super(new ViewKey("alliance/allianceEditComponentView"));
	}

	public void bind(AllianceEditType type, PooledEventHandler listener, int count) {
		this.type = type;
		this.count = count;
		this.listener = listener;
	}

	@Override
	public void onModelAttached(ViewSpec entity) {
		super.onModelAttached(entity);
		// Rows are stacked by ordinal: CONFIGURATION at y 194 and APPROVE at 284.
		getSpec().y = 194 + type.ordinal() * 90;
		((ImageNode) getSpec().findNode("icon")).file = type.getIcon();
		getSpec().findTextNode("name").setText(type.getName());
		// A click sends ALLIANCE_EDIT_COMPONENT_CLICKED with int 0 and the type as payload.
		getSpec().eventListener = new EventTriggerListener(listener, UiEventType.ALLIANCE_EDIT_COMPONENT_CLICKED, 0, type);
		// Every other case returns here and leaves the count group as the template defines it.
		if (!(type == AllianceEditType.APPROVE && count > 0)) {
			return;
		}

		// Widen the badge so that two- and three-digit counts fit
		GroupNode countGroup = getSpec().findGroupNode("countGroup");
		countGroup.visible = true;
		countGroup.width = 28;
		// Both adjustments stack: count 5 keeps x with width 28; 42 moves x by -5 with width 38;
		// 150 moves x by -9 with width 46.
		if (count >= 10) {
			countGroup.x -= 5;
			countGroup.width = 38;
		}
		if (count >= 100) {
			countGroup.x -= 4;
			countGroup.width = 46;
		}
		getSpec().findTextNode("count").setText(String.valueOf(count));
	}
}
