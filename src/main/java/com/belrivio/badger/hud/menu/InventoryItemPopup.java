/*
 * Popup listing items of one `ItemType`, filtered by category. The shop shows purchasable items,
 * the inventory shows owned items, and any other category shows all of them. Item clicks arrive in
 * `onEvent`. Use and buy actions go through `ItemUseHandler` and the session's player actions. A
 * reuse click first shows a confirmation dialog whose confirm action re-dispatches a use event
 * back into this popup. After each handled event the list is rebuilt from scratch and reset.
 * `setup` must be used instead of `init`.
 */
package com.belrivio.badger.hud.menu;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.flow.ItemUseHandler;
import com.belrivio.badger.flow.PooledEventHandler;
import com.belrivio.badger.flow.PooledUiEvent;
import com.belrivio.badger.b.e.w.itemlist.ItemListAdapter;
import com.belrivio.badger.client.screens.item.category.ItemCategory;
import com.belrivio.badger.ui.actors.DelegateNode;
import com.belrivio.badger.ui.actors.ViewSpec;
import com.belrivio.badger.ui.widgets.VirtualList;
import com.belrivio.badger.screen.stack.ViewController;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.dialog.Dialog;
import com.belrivio.badger.dialog.DialogBuilder;
import com.belrivio.badger.common.ErrorCode;
import com.belrivio.badger.common.PlainException;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.common.model.item.Item;
import com.belrivio.badger.common.model.item.ItemType;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.sound.SoundManager;
import com.belrivio.badger.sound.SoundType;

import java.util.ArrayList;

public class InventoryItemPopup extends ViewController implements PooledEventHandler {

	private PlayerState player;
	private ItemCategory category;
	/**
	 * Despite the name, this is an `ItemType` that selects the candidate items in `buildItems`.
	 */
	private ItemType item;

	private VirtualList listController;
	private ItemListAdapter adapter;

	@Override
	public void init(ViewKey key) {
		throw new PlainException();
	}

	public void setup(ViewKey key, ItemCategory category, ItemType item) {
		super.init(key);
		// The player is captured once here; later inventory checks use this reference.
		this.player = GameContext.getSession().getPlayer();
		this.category = category;
		this.item = item;
	}

	@Override
	protected void onModelLoaded(ViewSpec model) {
		super.onModelLoaded(model);
		DelegateNode list = (DelegateNode) getViewModel().findNodeOfType("itemListView", DelegateNode.class);
		adapter = new ItemListAdapter(buildItems(), false, category, this);
		listController = new VirtualList(list, adapter);
		list.setView(listController);
	}

	@Override
	public void onEvent(PooledUiEvent event) {
		// Every event's data must be an `Item`.
		Item i = (Item) event.getData();
		switch (event.getType()) {
			case REUSE_ITEM_CLICKED:
				Dialog d = new DialogBuilder()
						.setTitle(Localizer.translate("ui", "dialog.ok"))
						.setMessage(Localizer.translate("ui", "item.popup.reuse"))
						.setView(Dialog.DISMISS_VIEW)
						.setConfirmAction(new UseItemRunnable(this, event, i))
						.build();
				stage.show(d);
				break;
			case USE_ITEM_CLICKED:
				ItemUseHandler.handleItemUse(this, i);
				break;

			case BUY_ITEM_CLICKED:
				GameContext.getSession().getPlayerActions().buyItem(i);
				SoundManager.playSound(SoundType.BUY_ITEM);
				break;

			case INSUFFICIENT_CASH:
				// Throwing here skips the list refresh below.
				throw ErrorCode.GENERAL_INSUFFICIENT_CASH.toException();
		}
		// Reached for every event type except insufficient cash, including a reuse click before it
		// has been confirmed. Event types not listed only refresh the list.
		adapter.setItems(buildItems());
		listController.reset();
	}

	@Override
	public void resume() {
		super.resume();
		rebuild();
	}

	/**
	 * Filters `Item.getItemsByType(item)` according to `category`. For example, in the inventory
	 * category an item is kept only if the player's inventory reports its id as held.
	 */
	private ArrayList<Item> buildItems() {
		ArrayList<Item> all = new ArrayList<>();
		ArrayList<Item> fil = Item.getItemsByType(this.item);
		if (category == ItemCategory.SHOP) {
			for (Item i : fil) {
				if (i.isPurchasable())
					all.add(i);
			}
		} else if (category == ItemCategory.INVENTORY) {
			for (Item i : fil) {
				if (this.player.getInventory().hasItem(i.getId()))
					all.add(i);
			}
		} else {
			all.addAll(fil);
		}
		return all;
	}

}
