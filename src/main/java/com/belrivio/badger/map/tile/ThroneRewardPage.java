/*
 * Dialog listing the rewards for each rank: initWithRanks copies the entries, sorts them by
 * descending rank and flattens them into rows. Once the view model loads, the reward list view
 * gets an adapter that reads those rows. initWithRanks must run before the list asks for rows,
 * since rows is only built there.
 */
package com.belrivio.badger.map.tile;

import com.belrivio.badger.ui.actors.DelegateNode;
import com.belrivio.badger.ui.actors.ViewSpec;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.dialog.DialogBase;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.common.model.map.RankEntry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

public class ThroneRewardPage extends DialogBase {

	private ArrayList<RankEntry> ranks;
	ArrayList<RewardEntry> rows;

	public void initWithRanks(ViewKey key, RankEntry[] entries) {
		super.init(key);
		ranks = new ArrayList<RankEntry>();
		Collections.addAll(ranks, entries);
		Collections.sort(ranks, new RankComparator(this));
		initView();
	}

	private void initView() {
		rows = new ArrayList<RewardEntry>();
		for (RankEntry rankEntry : ranks) {
			// Each rank gives a flagged header row holding rank plus one, followed by one row per
			// entry of its rewards map, in map iteration order.
			rows.add(new RewardEntry(this, true, rankEntry.getRank() + 1));
			Map<Integer, Integer> r = rankEntry.getRewards();
			for (Map.Entry<Integer, Integer> e : r.entrySet()) {
				rows.add(new RewardEntry(this, e.getKey(), e.getValue()));
			}
		}
	}

	@Override
	protected void onModelLoaded(ViewSpec view) {
		super.onModelLoaded(view);
		DelegateNode node = view.findNodeOfType("rewardListView", DelegateNode.class);
		node.delegate = new RewardListAdapter(this);
	}

	@Override
	public String getViewName() {
		return Localizer.translate("ui", "quest.reward");
	}

}
