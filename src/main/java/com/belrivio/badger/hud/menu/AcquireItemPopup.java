/*
 * Popup listing the rewards a player just received. `setup` turns a `Reward` into a flat list of
 * label, icon-path and count entries. When the model loads, that list is shown through a virtual
 * list backed by `AcquiredItemListAdapter`, and a confirm listener is attached. Once the view
 * loads, the glow frame fades out and is removed, the twinkle animation is removed after a delay,
 * and the whole view slides down 40 scaled units. `init(ViewKey)` is blocked, so `setup` is the
 * only entry point.
 */
package com.belrivio.badger.hud.menu;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.belrivio.badger.client.screens.item.category.CategoryData;
import com.belrivio.badger.ui.actors.DelegateNode;
import com.belrivio.badger.ui.actors.ViewSpec;
import com.belrivio.badger.ui.widgets.AnimatedImage;
import com.belrivio.badger.ui.widgets.VirtualList;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.dialog.DialogBase;
import com.belrivio.badger.common.PlainException;
import com.belrivio.badger.common.ResourceType;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.common.model.Resources;
import com.belrivio.badger.common.model.Reward;
import com.belrivio.badger.common.model.modifier.Hero;
import com.belrivio.badger.common.model.item.Item;

import java.util.ArrayList;
import java.util.Map;

public class AcquireItemPopup extends DialogBase {

	private VirtualList listController;
	/**
	 * Package-visible so the adapter can read it on every call. Each entry uses key as icon path,
	 * label as display text and order as the count shown.
	 */
	ArrayList<CategoryData> items;

	@Override
	public void init(ViewKey key) {
		// Rejects plain initialisation, so the view can only be initialised together with building
		// `items` through `setup`.
		throw new PlainException();
	}


	public void setup(ViewKey key, Reward playerBonus) {
		super.init(key);
		items = buildItemList(playerBonus);
	}

	@Override
	protected void onModelLoaded(ViewSpec model) {
		super.onModelLoaded(model);

		getViewModel().findTextNode("name").text =
				Localizer.translate("ui", "item.acquire.title");

		getViewModel().eventListener = new AcquireConfirmListener(this);

		DelegateNode list = (DelegateNode) getViewModel().findNodeOfType("itemListView", DelegateNode.class);
		// The adapter reads `items` from this popup, so the list shows whatever `setup` built.
		this.listController = new VirtualList(list, new AcquiredItemListAdapter(this));
		list.setView(listController);
	}

	/**
	 * Entries are appended in a fixed order: heroes, items, cash, experience, crystals, then
	 * resources in `ResourceType` declaration order. Null collections and non-positive amounts are
	 * skipped. For example, a reward with two heroes, one item entry with value 3 and cash 500
	 * yields four rows: two heroes with count 1, the item with count 3, and cash with count 500.
	 */
	private ArrayList<CategoryData> buildItemList(Reward playerBonus) {
		ArrayList<CategoryData> cats = new ArrayList<>();
		if (playerBonus.heroes != null) {
			for (Hero h : playerBonus.heroes) {
				CategoryData hCat = new CategoryData();
				hCat.setLabel(h.getName());
				hCat.setKey(h.getData().getIconPath());
				// Each hero counts as a single unit.
				hCat.setOrder(1);
				cats.add(hCat);
			}
		}

		if (playerBonus.items != null) {
			// Map keys are item ids resolved through `Item.getItem`, and values are the counts.
			// Row order follows the map's iteration order.
			for (Map.Entry<Integer, Integer> i : playerBonus.items.entrySet()) {
				Item item = Item.getItem(i.getKey());
				CategoryData cat = new CategoryData();
				cat.setLabel(item.getName());
				cat.setKey(item.getIconPath());
				cat.setOrder(i.getValue());
				cats.add(cat);
			}
		}

		if (playerBonus.cash > 0) {
			CategoryData cat = new CategoryData();
			cat.setLabel(Localizer.translate("ui", "resource.cash"));
			cat.setKey("images_ext/item_icon/add_gold_1.jpg");
			cat.setOrder(playerBonus.cash);
			cats.add(cat);
		}

		if (playerBonus.experience > 0) {
			CategoryData cat = new CategoryData();
			cat.setLabel(Localizer.translate("ui", "resource.xp"));
			cat.setKey("images_ext/item_icon/world_heroXP.jpg");
			cat.setOrder(playerBonus.experience);
			cats.add(cat);
		}

		if (playerBonus.crystals > 0) {
			CategoryData cat = new CategoryData();
			cat.setLabel(Localizer.translate("ui", "resource.crystal"));
			cat.setKey("images_ext/item_icon/add_crystal_1.jpg");
			cat.setOrder(playerBonus.crystals);
			cats.add(cat);
		}

		if (playerBonus.resources != null) {
			for (ResourceType r : ResourceType.values()) {
				if (playerBonus.resources.getAmount(r) > 0) {
					CategoryData cat = new CategoryData();
					cat.setLabel(r.getDisplayName());
					cat.setKey(r.getIconPath());
					cat.setOrder(playerBonus.resources.getAmount(r));
					cats.add(cat);
				}
			}
		}

		return cats;
	}

	@Override
	public void viewLoaded() {
		super.viewLoaded();
		// fade out the glowing frame and remove the twinkle animation after a delay
		Image f = (Image) this.getView().findActor("glowFrame");
		AnimatedImage anim = (AnimatedImage) this.getView().findActor("twinkleAnim");

		// `RemoveActorAction` removes whichever actor runs it, so chaining it after the 0.3 s fade
		// detaches the glow frame itself.
		f.addAction(Actions.sequence(Actions.fadeOut(0.3f),
				new RemoveActorAction(this)));
		// Removed after 0.45 s, which is 0.15 s after the frame has faded.
		anim.addAction(Actions.delay(0.45f,
				new RemoveAnimAction(this, anim)));

		// slide the view down into place
		this.getView().addAction(Actions.moveBy(0, 40 * this.getViewModel().actualScale));
		// This pairs with the instant upward move just before it. With `actualScale` 1.5, the view
		// jumps up 60 units and then eases back down 60 units over 0.2 s, ending where it started.
		this.getView().addAction(Actions.moveBy(0, -40 * this.getViewModel().actualScale,
				0.2f, Interpolation.sine));
	}

}
