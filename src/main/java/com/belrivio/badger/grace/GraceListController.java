/*
 * Shows the VIP grace offers as a scrolling list with one section per VIP level, from 1 to 22.
 * When the view model loads, the player's VIP mark, label and daily reset time are filled in. A
 * section is then built for each level, holding every offer whose purchase limit is above zero.
 * Each offer row opens the package popup through GraceItemListener. After layout, the list scrolls
 * to the player's current level and a progress image is sized to reach it; resume rebuilds the
 * list but keeps the scroll position.
 */
package com.belrivio.badger.grace;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.belrivio.badger.GameContext;
import com.belrivio.badger.flow.ScrollPaneState;
import com.belrivio.badger.flow.TimeFormatter;
import com.belrivio.badger.flow.UiLoader;
import com.belrivio.badger.screen.stack.ViewController;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.ui.actors.BoxLayoutNode;
import com.belrivio.badger.ui.actors.GroupNode;
import com.belrivio.badger.ui.actors.ImageNode;
import com.belrivio.badger.ui.actors.MarginLayoutNode;
import com.belrivio.badger.ui.actors.TextButtonSpec;
import com.belrivio.badger.ui.actors.ViewSpec;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.common.model.bonus.VipLevel;
import com.belrivio.badger.common.model.grace.GraceOffer;
import com.belrivio.badger.common.model.item.Item;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.time.GameClock;

import java.util.ArrayList;
import java.util.Locale;

public class GraceListController extends ViewController {

	/**
	 * Player of the current session, set in init. It is read for the VIP level and for offer
	 * availability.
	 */
	private PlayerState model;

	/**
	 * Assigned in viewLoaded. resume relies on it to save and restore the scroll offset.
	 */
	private ScrollPane scrollPane;

	private Image progressImage;

	public GraceListController() {

	}

	@Override
	public void init(ViewKey key) {
		super.init(key);
		this.model = GameContext.getSession().getPlayer();
	}

	@Override
	protected void onModelLoaded(final ViewSpec model_) {
		super.onModelLoaded(model_);

		// First level listed. The loop below runs up to level 22 inclusive, which gives 22
		// sections.
		final int vipLevel = 1;
		{
			((ImageNode) this.getViewModel().findNode("mark"))
					.file = VipLevel.getFrameImage(this.model.getGame().getVipLevel());
			this.getViewModel().findTextNode("level").text = VipLevel.getLabel(this.model.getGame().getVipLevel());

			// The description embeds the daily reset time taken from GameClock.
			this.getViewModel().findTextNode("desc").text = Localizer.translate("ui", "temple.grace.desc2", TimeFormatter.formatTime(GameClock.getResetHour(), GameClock.getResetMinute()));

			final BoxLayoutNode list = this.getViewModel().findNodeOfType("list", BoxLayoutNode.class);

			for (int i = vipLevel; i <= 22; i++) {
				list.addChild(this.createGraceItem(i));
			}
		}
	}

	/**
	 * Each section is named graceItem#<level>, so viewLoaded can find the player's current level
	 * by that name.
	 */
	private MarginLayoutNode createGraceItem(final int vipLevel) {
		final MarginLayoutNode view = UiLoader.loadUiAs("grace/graceItemView", MarginLayoutNode.class);
		view.name = String.format(Locale.ROOT, "graceItem#%d", vipLevel);

		view.findTextNode("vipLevel").text = VipLevel.getLabel(vipLevel);
		((ImageNode) view.findNode("vipFrame")).file = VipLevel.getFrameBorderImage(vipLevel);

		final ArrayList<GraceOffer> offerList = GraceOffer.getByVipLevel(vipLevel);
		for (int i = 0; i < offerList.size(); i++) {
			final GraceOffer offer = offerList.get(i);
			// Offers with a purchase limit of 0 or less get no row.
			if(offer.getPurchaseLimit() > 0)
				view.findContainerNode("productList").addChild(this.createProductItem(offer));
		}

		view.layoutMarginBottom = 16f;

		// the last level in the list has no separator below it
		if (vipLevel == 22)
			view.removeNode("separator");

		return view;
	}

	private GroupNode createProductItem(final GraceOffer offer) {
		final GroupNode item = UiLoader.loadUiGroup("grace/graceProductItemView");
		// An offer refers to its product by item id. The icon, name and description all come from
		// that item.
		final Item product = Item.getItem(offer.getItem());

		((ImageNode) item.findNode("icon")).file = product.getIconPath();

		item.findTextNode("name").text = product.getName();
		item.findTextNode("desc").text = product.getInfoUrl();

		final TextButtonSpec button = item.findActorNode("buy");
		// The buy button is disabled when the player's grace state reports the offer as
		// unavailable, and only an enabled button gets a listener. The whole row always opens the
		// popup and passes the disabled flag along.
		button.isDisabled = !this.model.getGrace().isAvailable(offer);
		if(!button.isDisabled)
			button.eventListener = new GraceItemListener(this, offer, button.isDisabled);

		item.findEntityNode("selectable").eventListener = new GraceItemListener(this, offer, button.isDisabled);

		return item;
	}

	@Override
	public void viewLoaded() {
		super.viewLoaded();

		this.scrollPane = (ScrollPane)this.getView().findActor("scrollPane");
		// Layout runs first so that actor positions are valid before scrolling. Smooth scrolling
		// is turned off so the jump happens immediately.
		this.scrollPane.layout();
		this.scrollPane.setSmoothScrolling(false);

		// A level of 0 or below has no section to scroll to. So the list scrolls fully along Y,
		// and the progress image is left unchanged.
		if (this.model.getGame().getVipLevel() <= 0) {
			this.scrollPane.setScrollPercentY(1.0f);
		} else {
			final Actor currentItem = this.getView().findActor(String.format(Locale.ROOT, "graceItem#%d", this.model.getGame().getVipLevel()));
			this.scrollPane.scrollTo(currentItem.getX(), currentItem.getY(), currentItem.getWidth(), currentItem.getHeight());

			this.progressImage = (Image) this.getView().findActor("progress");
			// The bar reaches the top edge of the current section, plus the list's own offset. For
			// example, a section at y 300 with height 120, in a list at y 40, gives a height of
			// 460.
			final float progress = currentItem.getY() + currentItem.getHeight() + this.getView().findActor("list").getY();
			this.progressImage.setHeight(progress);
		}
	}

	@Override
	public void resume() {
		super.resume();
		// The scroll offset is captured before the rebuild and reapplied after it, so returning
		// from the popup leaves the list where it was.
		final ScrollPaneState scroll = new ScrollPaneState();
		scroll.saveScroll(this.scrollPane);
		super.rebuild();
		scroll.restoreScroll(this.scrollPane);
	}

}
