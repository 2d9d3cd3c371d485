/*
 * Shows the details popup for one grace offer. It displays the offer's VIP level and a
 * description, then either a buy button with the product price or, for an owned offer, no button.
 * The product's items appear in a virtual list. setup must be used instead of init, which throws;
 * setup stores the offer, resolves its product item by id and records the owned flag.
 */
package com.belrivio.badger.grace;

import com.belrivio.badger.flow.TimeFormatter;
import com.belrivio.badger.screen.stack.ViewController;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.ui.actors.DelegateNode;
import com.belrivio.badger.ui.actors.ImageNode;
import com.belrivio.badger.ui.actors.TextButtonSpec;
import com.belrivio.badger.ui.actors.ViewSpec;
import com.belrivio.badger.ui.widgets.VirtualList;
import com.belrivio.badger.grace.items.GraceItemAdapter;
import com.belrivio.badger.common.PlainException;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.common.model.bonus.VipLevel;
import com.belrivio.badger.common.model.grace.GraceOffer;
import com.belrivio.badger.common.model.item.Item;
import com.belrivio.badger.time.GameClock;

public class GracePackageController extends ViewController {

	/**
	 * GracePurchaseListener reads this for the id of the offer to buy.
	 */
	GraceOffer packageModel;
	private Item productModel;
	private boolean owned;

	public GracePackageController() {

	}

	@Override
	public void init(ViewKey key) {
		throw new PlainException();
	}

	public void setup(ViewKey key, final GraceOffer model_, boolean owned) {
		super.init(key);
		this.packageModel = model_;
		this.productModel = Item.getItem(this.packageModel.getItem());
		this.owned = owned;
	}

	@Override
	protected void onModelLoaded(final ViewSpec model_) {
		super.onModelLoaded(model_);
		final int vipLevel = this.packageModel.getVipLevel();
		((ImageNode)this.getViewModel().findNode("vipMark")).file = VipLevel.getFrameImage(vipLevel);
		this.getViewModel().findTextNode("level").text = VipLevel.getLabel(vipLevel);

		this.getViewModel().findTextNode("desc1").text = Localizer.translate("ui", "grace.package.general.desc", VipLevel.getLabel(vipLevel));
		// Daily offers name the reset time in their description. Other offers get the limited
		// description through a text key rather than literal text.
		if (this.packageModel.isDaily()) {
			this.getViewModel().findTextNode("desc2").text = Localizer.translate("ui", "grace.package.daily.desc", TimeFormatter.formatTime(GameClock.getResetHour(), GameClock.getResetMinute()));
		} else {
			this.getViewModel().findTextNode("desc2").textKey = "grace.package.limited.desc";
		}

		// owned receives GraceItemListener's buy-disabled flag, so an offer that cannot be bought
		// shows no buy button.
		if (this.owned) {
			this.getViewModel().removeNode("buyButton");
		} else {
			final TextButtonSpec button = this.getViewModel().findActorNode("button");
			button.textKey = "item.buy";
			button.eventListener = new GracePurchaseListener(this);

			this.getViewModel().findTextNode("cost").text = TimeFormatter.PriceFormatter.format(this.productModel.getPrice());
		}

		// The product's items are supplied by GraceItemAdapter and shown through a VirtualList
		// placed in the itemListView node.
		final DelegateNode itemViewNode = this.getViewModel().findNodeOfType("itemListView", DelegateNode.class);
		final GraceItemAdapter itemListAdapter = new GraceItemAdapter(this.productModel);
		itemViewNode.setView(new VirtualList(itemViewNode, itemListAdapter));
	}

	@Override
	public String getViewName() {
		return this.productModel.getName();
	}

}
