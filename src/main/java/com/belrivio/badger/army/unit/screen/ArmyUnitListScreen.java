/*
 * Lists trainable troops or manufacturable traps and shows the progress of the current queue.
 * Callers use loadTrainUnits or loadTrapUnits, which both run init and then fill units and set
 * isTroop before the view spec loads. onModelLoaded wraps each unit in a list cell inside a
 * virtual list and hides the frame for the other kind. After the view loads, an interval action
 * drives the progress gauge, and clicking a cell pushes an info screen for that unit.
 */
package com.belrivio.badger.army.unit.screen;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.belrivio.badger.GameContext;
import com.belrivio.badger.army.data.ArmyUnitCellItem;
import com.belrivio.badger.army.data.ArmyUnitData;
import com.belrivio.badger.army.data.TrapUnitData;
import com.belrivio.badger.army.data.TroopUnitData;
import com.belrivio.badger.ui.trio.component.TrioComponent;
import com.belrivio.badger.ui.trio.item.TrioItem;
import com.belrivio.badger.ui.trio.list.TrioListAdapter;
import com.belrivio.badger.flow.PooledEventHandler;
import com.belrivio.badger.flow.PooledUiEvent;
import com.belrivio.badger.screen.stack.ViewController;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.ui.actors.DelegateNode;
import com.belrivio.badger.ui.actors.ViewSpec;
import com.belrivio.badger.ui.widgets.ProgressBar;
import com.belrivio.badger.ui.widgets.VirtualList;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.common.model.BuildingType;
import com.belrivio.badger.common.model.Trap;
import com.belrivio.badger.common.model.Troop;
import com.belrivio.badger.common.model.TroopType;
import com.belrivio.badger.common.model.player.ManufactureProgress;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.common.model.player.TroopTraining;
import com.belrivio.badger.helper.guide.GuideEvent;
import com.belrivio.badger.helper.guide.GuideHighlight;
import com.belrivio.badger.helper.guide.GuideHighlighter;
import com.belrivio.badger.helper.guide.GuideManager;
import com.belrivio.badger.helper.guide.GuideTargetFinder;

import java.util.ArrayList;

/**
 * 所有单位列表
 */
public class ArmyUnitListScreen extends ViewController implements PooledEventHandler, GuideTargetFinder {
	PlayerState model;
	private ArrayList<ArmyUnitData> units;
	boolean isTroop;
	/**
	 * Both queues are captured at init and, along with model, isTroop and gauge, are read on each
	 * tick of TrainingCountdownAction.
	 */
	TroopTraining trainQueue;
	ManufactureProgress trapQueue;
	private VirtualList unitListView;
	ProgressBar gauge;

	@Override
	public void init(ViewKey viewKey) {
		super.init(viewKey);
		model = GameContext.getSession().getPlayer();
		trainQueue = model.getArmy().getTrainingQueue();
		trapQueue = model.getDefense().getManufactureQueue();
		// Both load methods call init, so units is recreated and each load starts from an empty
		// list.
		units = new ArrayList<>();
	}

	public void loadTrainUnits(ViewKey viewKey) {
		init(viewKey);
		//获取现有的troop
		for (TroopType type : TroopType.values()) {
			// Every troop type except WALL adds one entry, resolved through the army's
			// resolveBuilding.
			if (type != TroopType.WALL){
				units.add(new TroopUnitData(model.getArmy().resolveBuilding(type)));
			}
		}
		isTroop = true;

	}

	public void loadTrapUnits(ViewKey viewKey) {
		init(viewKey);
		//获取现有的trap
		/*
		 * 思路：遍历所有trap，trap等级与对应升级建筑的等级相同，且目标兵种匹配时，添加到列表中
		 */
		for (Trap trap : Trap.getTraps()) {
			// A trap has a single target type, so at most one of the three checks can pass and no
			// trap is added twice; e.g. with caltrop research at level 2, a tier-2 cavalry trap is
			// added, but tier-1 and tier-3 ones are not.
			if (model.getResearch().getResearchLevel(BuildingType.UPGRADE_CALTROP) == trap.getTier() && trap.getTargetType().equals(TroopType.CAVALRY)){
				units.add(new TrapUnitData(trap));
			}
			if (model.getResearch().getResearchLevel(BuildingType.UPGRADE_PIT) == trap.getTier() && trap.getTargetType().equals(TroopType.ARMORED)){
				units.add(new TrapUnitData(trap));
			}
			if (model.getResearch().getResearchLevel(BuildingType.UPGRADE_PATCH) == trap.getTier() && trap.getTargetType().equals(TroopType.FOOTMAN)){
				units.add(new TrapUnitData(trap));
			}
		}
		isTroop = false;
	}


	@Override
	protected void onModelLoaded(ViewSpec viewSpec) {
		super.onModelLoaded(viewSpec);
		DelegateNode unitListContainer = viewSpec.findNodeOfType("armyUnitListView", DelegateNode.class);
		// Cells follow the order of units: troop type order for troops, and the order getTraps
		// returns for traps.
		TrioListAdapter adapter = new TrioListAdapter(this, buildListItems());
		unitListContainer.setView(new VirtualList(unitListContainer, adapter));

		//训练和制造使用不同的框
		if (isTroop){
			getViewModel().hideNode("trapFrame");
		}else {
			getViewModel().hideNode("trainFrame");
		}
	}

	//列表项
	private ArrayList<TrioItem> buildListItems(){
		ArrayList<TrioItem> items= new ArrayList<>();
		for (ArmyUnitData unit : units) {
			items.add(new ArmyUnitCellItem(unit));
		}
		return items;
	}

	@Override
	public void viewLoaded() {
		super.viewLoaded();
		gauge = (ProgressBar) getView().findActor("gauge");
		// The gauge must be found before the action is attached, since each tick writes to
		// screen.gauge.
		gauge.addAction(new TrainingCountdownAction(this));
		unitListView = (VirtualList) getView().findActor("armyUnitListView");
		GuideManager.getInstance().onTrigger(new GuideEvent(this).put("isTroop", isTroop));
	}

	@Override
	public GuideHighlight findTarget(Object targetKey) {
		GuideHighlight target = null;
		// Troop and trap keys are matched to list cells through the component name built from
		// their id, and highlighted relative to the list view; any other key gives null.
		if (targetKey instanceof Troop){
			Actor actor = getView().findActor(TrioComponent.componentName(((Troop) targetKey).getId()));
			target = GuideHighlighter.createHighlight(unitListView, actor);
		}else if (targetKey instanceof Trap){
			Actor actor = getView().findActor(TrioComponent.componentName(((Trap) targetKey).getId()));
			target = GuideHighlighter.createHighlight(unitListView, actor);
		}
		return target;
	}

	@Override
	public void onEvent(PooledUiEvent uiEvent) {
		switch (uiEvent.getType()) {
			case TRIO_COMPONENT_CLICKED:
				//点击troop单位，进入info界面，开始招募
				ArmyUnitInfoScreen unitInfoScreen = new ArmyUnitInfoScreen();
				// The info screen is set up through openWith before it is pushed, and its label is
				// the train or manufacture string depending on which list is showing.
				unitInfoScreen.openWith(new ViewKey("army/armyUnitViewController"), (ArmyUnitData) uiEvent.getData(), isTroop ? Localizer.translate("ui", "assignment.train") : Localizer.translate("ui", "assignment.manufacture"));
				getTransitionHandler().push(unitInfoScreen);
				break;
		}
	}

	@Override
	public String getViewName() {
		// The title is the first unit's manufacture label, so an empty units list makes get(0)
		// throw.
		return units.get(0).getManufactureLabel();
	}
}
