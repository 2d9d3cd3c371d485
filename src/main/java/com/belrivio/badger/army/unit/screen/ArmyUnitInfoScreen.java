/*
 * Unit detail screen where the player picks how many of one troop or trap to train or manufacture.
 * openWith must be used instead of init, which throws; it stores the unit and label, gets the
 * assignment source and seeds the count before the base controller is initialised. Once the spec
 * loads, info labels are filled and, for assignable units, a slider and advisor sections are
 * added; slider events then update count and rebuild. The add and remove tasks and both help
 * listeners in this package read the package-private count, armyUnit and popup fields directly.
 */
package com.belrivio.badger.army.unit.screen;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.belrivio.badger.GameContext;
import com.belrivio.badger.army.data.ArmyUnitData;
import com.belrivio.badger.army.view.ArmyUnitHelpView;
import com.belrivio.badger.army.view.ArmyUnitImageView;
import com.belrivio.badger.city.assignment.AssignmentController;
import com.belrivio.badger.city.assignment.source.BaseAssignmentSource;
import com.belrivio.badger.tip.view.TipView;
import com.belrivio.badger.flow.PooledUiEvent;
import com.belrivio.badger.flow.UiLoader;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.ui.actors.GroupNode;
import com.belrivio.badger.ui.actors.ViewSpec;
import com.belrivio.badger.ui.widgets.SliderWidget;
import com.belrivio.badger.common.PlainException;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.common.model.Trap;
import com.belrivio.badger.common.model.Troop;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.helper.guide.GuideEvent;
import com.belrivio.badger.helper.guide.GuideHighlight;
import com.belrivio.badger.helper.guide.GuideHighlighter;
import com.belrivio.badger.helper.guide.GuideManager;
import com.belrivio.badger.helper.guide.GuideTargetFinder;

/**
 * 单位详情界面
 */
public class ArmyUnitInfoScreen extends AssignmentController implements GuideTargetFinder {
	/**
	 * Units chosen on the slider; it starts at 1 or more but the slider can move it to 0, at which
	 * point the add and remove tasks do nothing.
	 */
	int count;
	ArmyUnitData armyUnit;
	private BaseAssignmentSource sliderModel;
	private String label;

	/**
	 * Both popups stay null until their help icon is first clicked and are then kept for reuse.
	 */
	ArmyUnitHelpView infoPopup;
	TipView totalPopup;

	@Override
	public void init(ViewKey viewKey) {
		// Throws so the screen can only be opened through openWith, which supplies the unit before
		// it calls the base init.
		throw new PlainException();
	}

	public void openWith(ViewKey key, ArmyUnitData armyUnit, String label) {
		//配置输入内容
		PlayerState model = GameContext.getSession().getPlayer();
		this.armyUnit = armyUnit;
		this.label = label;
		sliderModel = armyUnit.getAssignment(model);
		// The initial count is getTimeBonus for this unit, raised to 1 when that result is zero or
		// less; e.g. 0 gives 1 and 25 gives 25.
		count = Math.max(1, sliderModel.getTimeBonus(armyUnit));
		// The source gets the count before super.init hands it to the base controller.
		sliderModel.setRemaining(count);
		super.init(key, sliderModel);
	}

	@Override
	protected void onModelLoaded(ViewSpec viewSpec) {
		super.onModelLoaded(viewSpec);
		fillInfoLabels(viewSpec.findGroupNode("armyUnitInfoLayout"));
		// Slider and advisor sections appear only for assignable units, while the condition
		// section is added in every case.
		if(armyUnit.isAssignable(model)) {
			startAssignment();
			addAdvisorPopup(viewSpec, label);
			addAdvisorSection(viewSpec);
		}
		addConditionSection(viewSpec);
	}

	@Override
	public void viewLoaded() {
		super.viewLoaded();
		// Places each help icon after its label, with a gap of ten scaled by the view's actual
		// scale.
		UiLoader.alignActorAfter(getView(), "name", "armyUnitHelp", getViewModel().actualScale * 10);
		UiLoader.alignActorAfter(getView(), "totalArmyUnit", "totalArmyUnitHelp", getViewModel().actualScale * 10);
		setStartAction(new AddArmyUnitsTask(this));
		setInstantAction(new RemoveArmyUnitsTask(this));

		//help 说明 气泡
		Actor helpMsg = getView().findActor("armyUnitHelp");
		helpMsg.addListener(new ArmyUnitHelpListener(this));

		//每单位上限 说明 气泡
		helpMsg = getView().findActor("totalArmyUnitHelp");
		helpMsg.addListener(new ArmyUnitTotalHelpListener(this, helpMsg));
		// The guide event carries the troop type for troops or the trap's target type for traps,
		// both resolved from the id that getLevelCount returns.
		if (armyUnit.isTroop()){
			GuideManager.getInstance().onTrigger(new GuideEvent(this).put("troopType", Troop.fromId(armyUnit.getLevelCount()).getType()));
		}else {
			GuideManager.getInstance().onTrigger(new GuideEvent(this).put("targetType", Trap.fromId(armyUnit.getLevelCount()).getTargetType()));
		}
	}

	private void fillInfoLabels(GroupNode ui) {
		ArmyUnitImageView spellIconActor = new ArmyUnitImageView();
		spellIconActor.setUnit(armyUnit);
		ui.addChild(spellIconActor.build());

		ui.findTextNode("name").setText(armyUnit.getName());

		ui.findTextNode("ownedArmyUnit").setText(Localizer.translate("ui", "armyUnit.owned", armyUnit.getAvailableCount(model)));

		// Troop totals include the training queue's count, trap totals include the manufacture
		// queue's count, and both end with the unit's limit.
		if (armyUnit.isTroop()){
			ui.findTextNode("totalArmyUnit").text = Localizer.translate("ui", "armyUnit.troop.total", new Object[]{
					armyUnit.getTotalCount(model),
					model.getArmy().getTrainingQueue().getTrainingCount(),
					armyUnit.getLimit(model)});
		}else {
			ui.findTextNode("totalArmyUnit").text = Localizer.translate("ui", "armyUnit.trap.total", new Object[]{
					armyUnit.getTotalCount(model),
					model.getDefense().getManufactureQueue().getCount(),
					armyUnit.getLimit(model)});
		}
	}

	private void startAssignment() {
		SliderWidget slider = new SliderWidget();
		int min = 0;
		// The maximum uses the same formula that seeded count, so the slider opens at its top
		// position; when getTimeBonus is not positive, the range is 0 to 1.
		int max = Math.max(1, sliderModel.getTimeBonus(armyUnit));
		int value = count;
		slider.configure(min, max, value, this);
		slider.getSpec().width = 634;
		slider.getSpec().layoutMarginTop = 8;
		getViewModel().addChild(slider.build());
	}

	@Override
	public String getViewName() {
		return armyUnit.getName();
	}

	@Override
	public void onEvent(PooledUiEvent uiEvent) {
		super.onEvent(uiEvent);

		switch (uiEvent.getType()) {
			case SLIDER_VALUE_CHANGED:
				setCount(uiEvent.getCode());
				break;
		}
	}

	private void setCount(int newCount) {
		// Only a changed value updates the source and rebuilds, so repeated events for the same
		// slider position do no work.
		if (count != newCount) {
			count = newCount;
			sliderModel.setRemaining(count);
			rebuild();
		}
	}

	@Override
	public GuideHighlight findTarget(Object taskTarget) {
		GuideHighlight target = null;
		if(taskTarget instanceof String) {
			Actor actor = getView().findActor((String) taskTarget);
			target = GuideHighlighter.createHighlight(getView(), actor);
		}
		return target;
	}

	@Override
	protected int getPopulationCost() {
		// Troops charge count as population cost and traps charge it as storage cost, and the
		// other cost falls back to the base controller.
		return armyUnit.isTroop() ? count : super.getPopulationCost();
	}

	@Override
	protected int getStorageCost() {
		return !armyUnit.isTroop() ? count : super.getStorageCost();
	}

	@Override
	protected boolean isAdvisorRequired() {
		return sliderModel.isFinished();
	}

	// recomputes the costs for the current count and advisors, then redraws
	public void refreshView() {
		refreshState();
		rebuild();
	}
}
