/*
 * Lists alliance summaries and lets the player narrow them by name. When the view loads, the list
 * actor gets the adapter, the search button gets an ApplyClickListener bound to the text field,
 * and the session is asked for all alliances. AllianceListCallback then fills allianceList, sorts
 * it with comparator and passes it to updateList, which swaps the adapter's data and resets the
 * list actor.
 */
package com.belrivio.badger.alliance.ui;

import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.belrivio.badger.GameContext;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.common.model.alliance.AllianceSummary;
import com.belrivio.badger.screen.stack.ViewController;
import com.belrivio.badger.ui.widgets.HintTextField;
import com.belrivio.badger.ui.widgets.VirtualList;

import java.util.ArrayList;
import java.util.Comparator;

public class AllianceApplyController extends ViewController {

	/**
	 * Holds the full sorted result. filterAlliances always reads from it, so showing a filtered
	 * list through updateList leaves this list whole.
	 */
	ArrayList<AllianceSummary> allianceList = new ArrayList<>();
	private AllianceListAdapter adapter = new AllianceListAdapter(this, allianceList);
	Comparator<AllianceSummary> comparator = new AllianceComparator(this);

	@Override
	public void viewLoaded() {
		super.viewLoaded();
		initView();
		setupSearch();
		GameContext.getSession().getAlliance().getAllianceList(new AllianceListCallback(this, this));
	}

	private void initView() {
		VirtualList alliances = (VirtualList)getView().findActor("allianceListView");
		alliances.setAdapter(adapter);
	}

	void updateList(ArrayList<AllianceSummary> list) {
		VirtualList alliances = (VirtualList)getView().findActor("allianceListView");
		adapter.setAlliances(list);
		alliances.reset();
	}

	private void setupSearch() {
		Button searchButton = (Button)getView().findActor("searchButton");
		HintTextField searchText = (HintTextField)getView().findActor("searchText");
		searchButton.addListener(new ApplyClickListener(this, searchText));
	}

	ArrayList<AllianceSummary> filterAlliances(String filter) {
		ArrayList<AllianceSummary> filteredList = new ArrayList<>();
		for (AllianceSummary alliance : allianceList) {
			// Case-sensitive substring match that keeps the sorted order: filter "ion" keeps
			// "Legion" but not "ION".
			if (alliance.getName().contains(filter))
				filteredList.add(alliance);
		}

		return filteredList;
	}



	@Override
	public String getViewName() {
		return Localizer.translate("ui", "alliance.applyTitle");
	}
}
