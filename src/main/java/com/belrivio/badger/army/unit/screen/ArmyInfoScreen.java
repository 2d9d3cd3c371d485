/*
 * Shows the player's army summary: a headline of troop count against total housing space, then one
 * row widget per troop type. The player state is fetched in init, so init must run before
 * onModelLoaded. When the view spec loads, rows are built from the army's sorted troop map, the
 * headline text is written, and the rows are added to the armyUnitStateLayout box in map order.
 */
package com.belrivio.badger.army.unit.screen;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.army.data.TroopUnitData;
import com.belrivio.badger.army.view.ArmyUnitStateView;
import com.belrivio.badger.screen.stack.ViewController;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.ui.actors.BoxLayoutNode;
import com.belrivio.badger.ui.actors.ViewSpec;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.common.model.Troop;
import com.belrivio.badger.common.model.army.TroopStack;
import com.belrivio.badger.common.model.army.March;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.common.serialization.BadgerUtils;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ArmyInfoScreen extends ViewController {


	private ArrayList<ArmyInfoRow> rows;
	private PlayerState model;

	@Override
	public void init(ViewKey viewKey) {
		super.init(viewKey);
		model = GameContext.getSession().getPlayer();
	}

	@Override
	protected void onModelLoaded(ViewSpec viewSpec) {
		super.onModelLoaded(viewSpec);

		buildUnitRows();

		initView();

		BoxLayoutNode ui = viewSpec.findNodeOfType("armyUnitStateLayout", BoxLayoutNode.class);
		addUnitRowWidgets(ui);
	}

	/**
	 * Writes the headline as "current / capacity", for example "35 / 60".
	 */
	private void initView(){
		int current =model.getArmy().getTroopCount(true);
		int capacity =model.getArmy().getTotalHouseSpace();
		getViewModel().findTextNode("armyUnits").text = MessageFormat.format("{0} / {1}", current, capacity);
	}

	private void buildUnitRows() {
		Map<Troop, Integer> ongoingOffences = new HashMap<>();
		for (March march : model.getMarches().getAllMarches()) {
			 for (TroopStack unit: march.getArmy().getTroops()){
				BadgerUtils.addCount(ongoingOffences, unit.getTroopType(), unit.getCount());
			 }
		}
		rows = new ArrayList<>();


		for (Map.Entry<Troop, Integer> troop : model.getArmy().getSortedTroops().entrySet()) {
			Troop type = troop.getKey();
			int owned = model.getArmy().getTroopCountFor(type);
			// The map value is the total for this type, and available is that total minus the
			// owned count; e.g. a value of 12 with 8 owned gives available 4.
			int count = troop.getValue();
			rows.add(new ArmyInfoRow(this, new TroopUnitData(type), owned, count - owned));
		}
	}

	private void addUnitRowWidgets(BoxLayoutNode ui) {
		for (ArmyInfoRow row : rows) {
			// Since available is the map value minus owned, this sum is the map value itself, so
			// only types whose value is zero get no widget.
			if (row.getOwned() + row.getAvailable() != 0) {
				ArmyUnitStateView unitView = new ArmyUnitStateView();
				unitView.setData(row.unit, row.getOwned(), row.getAvailable());
				//行间距
				unitView.getSpec().layoutMarginTop = 3;
				ui.addChild(unitView.build());
			}
		}
	}

	@Override
	public String getViewName() {
		return Localizer.translate("ui", "army.info.title");
	}
}
