/*
 * List adapter for the acquire popup's reward list. Every count and lookup goes straight to the
 * owner's `items` list, so it reflects that list's current contents. Each cell is loaded from the
 * same layout and bound with the entry's icon and a "label xN" line.
 */
package com.belrivio.badger.hud.menu;

import com.belrivio.badger.flow.UiLoader;
import com.belrivio.badger.client.screens.item.category.CategoryData;
import com.belrivio.badger.ui.actors.ImageNode;
import com.belrivio.badger.ui.actors.UiNode;
import com.belrivio.badger.ui.actors.ViewSpec;
import com.belrivio.badger.ui.widgets.ListAdapter;

import java.text.MessageFormat;

class AcquiredItemListAdapter extends ListAdapter<CategoryData> {

	final AcquireItemPopup owner;

	AcquiredItemListAdapter(AcquireItemPopup owner) {
		super();
		this.owner = owner;
	}

	@Override
	public ViewSpec createCell(int index, CategoryData item) {
		return UiLoader.loadUiView("item/acquiredItemListCell");
	}

	@Override
	public int getCount() {
		// Throws if the owner's `items` has not been built yet.
		return this.owner.items.size();
	}

	@Override
	public CategoryData getItem(int index) {
		return this.owner.items.get(index);
	}

	@Override
	public float getDefaultHeight() {
		return 24;
	}

	@Override
	public void bindCell(ViewSpec viewToUpdate, int index,
			CategoryData item) {

		ImageNode img = viewToUpdate.findImageNode("icon");
		img.file = item.getKey();

		// If the count is numeric, `MessageFormat` applies locale grouping. A cash entry of 1500
		// then reads "… x1,500" in an English locale.
		viewToUpdate.findTextNode("info").text = MessageFormat.format("{0} x{1}", item.getLabel(), item.getOrder());
	}

	@Override
	public UiNode getSeparator() {
		return null;
	}

}
