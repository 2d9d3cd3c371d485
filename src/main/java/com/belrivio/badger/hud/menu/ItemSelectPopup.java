/*
 * Popup listing every item with one `ItemEffect`. It shows store items with that effect first,
 * then any owned items with that effect not already listed. Click events use or buy the item, then
 * rebuild and reset the list. The view title is the effect's display name. `setup` must be used
 * instead of `init`.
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
import com.belrivio.badger.common.ErrorCode;
import com.belrivio.badger.common.PlainException;
import com.belrivio.badger.common.model.item.Item;
import com.belrivio.badger.common.model.item.ItemEffect;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.sound.SoundManager;
import com.belrivio.badger.sound.SoundType;

import java.util.ArrayList;

public class ItemSelectPopup extends ViewController implements PooledEventHandler {

	protected PlayerState player;
	/**
	 * An effect rather than a category; it drives both the item list and the title.
	 */
	protected ItemEffect category;

	protected ItemListAdapter adapter;
	protected VirtualList listController;

	@Override
	public void init(ViewKey key) {
		throw new PlainException();
	}


	public void setup(ViewKey key, ItemEffect category) {
		super.init(key);
		this.player = GameContext.getSession().getPlayer();
		this.category = category;
	}

	@Override
	protected void onModelLoaded(ViewSpec model) {
		DelegateNode list = (DelegateNode) getViewModel().findNodeOfType("itemListView", DelegateNode.class);
		// Always built with the `ELSE` category and `true` as its second argument, whatever the
		// effect.
		adapter = new ItemListAdapter(buildItems(), true, ItemCategory.ELSE, this);
		listController = new VirtualList(list, adapter);
		list.setView(listController);
	}

	@Override
	public void onEvent(PooledUiEvent event) {
		// Event data is cast to `Item` only in the use and buy branches. Other types fall through
		// to the refresh.
		switch (event.getType()) {
			case USE_ITEM_CLICKED:
				ItemUseHandler.handleItemUse(this, (Item) event.getData());
				break;

			case BUY_ITEM_CLICKED:
				GameContext.getSession().getPlayerActions().buyItem((Item) event.getData());
				SoundManager.playSound(SoundType.BUY_ITEM);
				break;

			case INSUFFICIENT_CASH:
				// The exception skips the refresh below.
				throw ErrorCode.GENERAL_INSUFFICIENT_CASH.toException();
		}
		adapter.setItems(buildItems());
		listController.reset();
	}

	@Override
	public String getViewName() {
		return this.category.getDisplayName();
	}

	/**
	 * Deduplicates with `contains`, which relies on `Item` equality. If the store has A and B and
	 * the inventory has B and C, the result is A, B, C. Protected so subclasses can supply a
	 * different list.
	 */
	protected ArrayList<Item> buildItems() {
		ArrayList<Item> all = new ArrayList<>();
		all.addAll(Item.getStore().getItemsByEffect(category));

		for (Item i : this.player.getInventory().getItemsByEffects(new ItemEffect[]{category})) {
			if (!all.contains(i))
				all.add(i);
		}
		return all;
	}

}
