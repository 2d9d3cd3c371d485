/*
 * Confirm action for the reuse dialog. When run, it dispatches `USE_ITEM_CLICKED` to the inventory
 * popup, carrying the original event's code and the item, so the popup's use branch handles the
 * confirmed reuse.
 */
package com.belrivio.badger.hud.menu;

import com.belrivio.badger.flow.PooledUiEvent;
import com.belrivio.badger.flow.UiEventType;
import com.belrivio.badger.common.model.item.Item;

class UseItemRunnable implements Runnable {

	final InventoryItemPopup owner;

	final PooledUiEvent event;
	final Item item;

	UseItemRunnable(InventoryItemPopup owner, PooledUiEvent event, Item item) {
		this.owner = owner;
		this.event = event;
		this.item = item;
	}

	@Override
	public void run() {
		// The code is read from the stored event only when the action runs, not when it was built.
		PooledUiEvent.dispatch(this.owner, UiEventType.USE_ITEM_CLICKED, event.getCode(), item);
	}
}
