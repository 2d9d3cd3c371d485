/*
 * Confirmation popup for one item. It shows the item's cell and a message offering to use it if
 * the player owns it, or to buy it at its price if not. Confirm and dismiss clicks are handled by
 * listeners that receive this popup, with the confirm listener also receiving `showPrice`. Either
 * `setup` overload must be called instead of `init`. Both overloads initialise with a fixed view
 * key and record the player and item.
 */
package com.belrivio.badger.hud.menu;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.flow.WidgetFactory;
import com.belrivio.badger.ui.actors.GroupNode;
import com.belrivio.badger.ui.actors.ViewSpec;
import com.belrivio.badger.screen.stack.ViewController;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.common.PlainException;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.common.model.item.Item;
import com.belrivio.badger.common.model.player.PlayerState;

public class ItemUsePopup extends ViewController {

	private PlayerState player;
	Item item;

	/**
	 * Package-visible, together with `item` and `onDismiss`. The click listeners receive this
	 * popup.
	 */
	Runnable onConfirm;
	Runnable onDismiss;

	private boolean showPrice;

	@Override
	public void init(ViewKey key) {
		throw new PlainException();
	}

	/**
	 * Despite the name, this performs initialisation with the fixed key and stores the player and
	 * item.
	 */
	public void setTransitionHandler(Item item) {
		super.init(new ViewKey("item/itemUsePopupViewController"));
		this.player = GameContext.getSession().getPlayer();
		this.item = item;
	}

	/**
	 * Leaves `showPrice` untouched, so a new popup keeps the default `false`.
	 */
	public void setup(Item item, Runnable onConfirm, Runnable onDismiss) {
		setTransitionHandler(item);
		this.onConfirm = onConfirm;
		this.onDismiss = onDismiss;
	}
	public void setup(Item item, Runnable onConfirm, Runnable onDismiss, boolean showPrice) {
		setTransitionHandler(item);
		this.onConfirm = onConfirm;
		this.onDismiss = onDismiss;
		this.showPrice = showPrice;
	}

	@Override
	protected void onModelLoaded(ViewSpec model) {
		super.onModelLoaded(model);

		// The item cell is created at 100 by 100 and placed in `itemGroup`.
		GroupNode slot = WidgetFactory.createItemCell(item, 100, 100);
		getViewModel().findGroupNode("itemGroup").addChild(slot);

		// owned items are offered for use, others for purchase
		if (player.getInventory().hasItem(item.getId())) {
			getViewModel().findTextNode("message").text =
					Localizer.translate("ui", "item.popup.use", item.getName());
		} else {
			getViewModel().findTextNode("message").text =
					Localizer.translate("ui", "item.popup.buy", item.getPrice(), item.getName());
		}

		getViewModel().findEntityNode("confirm").eventListener = new ConfirmClickListener(this, showPrice);
		getViewModel().findEntityNode("dismiss").eventListener = new DismissClickListener(this);
	}

	@Override
	public String getViewName() {
		return this.item.getName();
	}

}
