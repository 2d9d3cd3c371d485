/*
 * Feeds the reward dialog's list view from the page's rows list, using three cell types: one
 * header layout for flagged rows and two item layouts for the rest. The list widget asks for the
 * count, the type and the item at each position, then creates a cell for that type and binds the
 * row's data into it.
 */
package com.belrivio.badger.map.tile;

import com.belrivio.badger.flow.UiLoader;
import com.belrivio.badger.ui.actors.ImageNode;
import com.belrivio.badger.ui.actors.UiNode;
import com.belrivio.badger.ui.actors.ViewSpec;
import com.belrivio.badger.ui.widgets.ListAdapter;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.common.model.item.Item;

import java.text.MessageFormat;

class RewardListAdapter extends ListAdapter<RewardEntry> {

	final ThroneRewardPage page;
	
	RewardListAdapter(ThroneRewardPage page) {
		this.page = page;
	}

	@Override
	public int getItemType(int position, RewardEntry item) {
		// Flagged rows are type 0; other rows alternate between types 1 and 2 by position parity,
		// e.g. position 4 gives 1 and position 5 gives 2.
		return item.flag ? 0 : (1 + (position % 2));
	}

	@Override
	public int getCount() {
		return page.rows.size();
	}

	@Override
	public int getTypeCount() {
		// Must cover the three values getItemType can return.
		return 3;
	}

	@Override
	public RewardEntry getItem(int position) {
		return getRow(position);
	}

	public RewardEntry getRow(int position) {
		return page.rows.get(position);
	}

	@Override
	public ViewSpec createCell(int itemType, RewardEntry item) {
		return itemType == 0 ? 
			UiLoader.loadUiViewFor(new ViewKey("main/world/throneRewardHeader")) :
			(itemType == 1 ?
				UiLoader.loadUiViewFor(new ViewKey("main/world/throneRewardItem")) :
				UiLoader.loadUiViewFor(new ViewKey("main/world/throneRewardItem2")));
	}

	@Override
	public void bindCell(ViewSpec view, int itemType, RewardEntry data) {
		if (data.flag) {
			view.findTextNode("title").text = Localizer.translate("ui", "throne.reward.title", data.amount);
		} else {
			// Non-header rows look up the item by rangeStart and show rangeEnd as the count.
			Item item = Item.getItem(data.rangeStart);
			view.findTextNode("name").text = item.getName();
			view.findTextNode("count").text = MessageFormat.format("{0}", data.rangeEnd);
			view.findImageNode("icon").file = item.getIconPath();
		}
	}

	@Override
	public UiNode getSeparator() {
		return null;
	}
	
	@Override
	public float getDefaultHeight() {
		return 3;
	}
}
