/*
 * Base screen for setting up and launching an assignment. It holds the chosen advisors and derives
 * the assignment details and two purchase costs from them. It also builds the starter, advisor and
 * condition sections that subclasses place in their layouts. It must be set up with init(ViewKey,
 * AssignmentSource) before the model loads, because refreshState reads the source and the player.
 * In onEvent, advisor events replace the list and rebuild, while start and instant clicks run the
 * action set through a setter only after checkConditions passes. Resource and item requests push
 * other screens, and subclasses may override the population cost, storage cost and advisor
 * requirement.
 */
package com.belrivio.badger.city.assignment;

import com.belrivio.badger.city.assignment.source.AssignmentSource;
import com.belrivio.badger.city.assignment.view.AssignmentAdvisorView;
import com.belrivio.badger.city.assignment.view.AssignmentStarterView;
import com.belrivio.badger.city.condition.ConditionView;
import com.belrivio.badger.common.PlainException;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.common.model.ResourceBundle;
import com.belrivio.badger.common.model.equipment.Ingredient;
import com.belrivio.badger.common.model.item.Item;
import com.belrivio.badger.common.model.item.ItemType;
import com.belrivio.badger.common.model.modifier.Hero;
import com.belrivio.badger.common.model.player.ModelHelper;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.craft.view.CraftIngredientController;
import com.belrivio.badger.dialog.Dialog;
import com.belrivio.badger.dialog.DialogBuilder;
import com.belrivio.badger.flow.PooledEventHandler;
import com.belrivio.badger.flow.PooledUiEvent;
import com.belrivio.badger.flow.WidgetFactory;
import com.belrivio.badger.GameContext;
import com.belrivio.badger.hud.menu.ItemMenu;
import com.belrivio.badger.bridge.AlertType;
import com.belrivio.badger.bridge.Services;
import com.belrivio.badger.navigation.PopupController;
import com.belrivio.badger.resource.view.ResourceStatusView;
import com.belrivio.badger.screen.stack.ViewController;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.ui.actors.GroupNode;
import com.belrivio.badger.ui.actors.ViewSpec;

import java.util.ArrayList;

public abstract class AssignmentController extends ViewController implements PooledEventHandler {
    protected PlayerState model;
    /**
     * Replaced as a whole by each advisor event rather than changed in place; refreshState passes
     * it to the source to build details.
     */
    public ArrayList<Hero> advisors;
    protected AssignmentSource assignment;
    /**
     * Both costs are set by refreshState from details, and they differ only in the boolean passed
     * to calcPurchaseCost; only startCost decides whether starting asks for confirmation.
     */
    public int startCost;
    public int instantCost;
    /**
     * context is the source's default assignment, and details is that assignment combined with the
     * current advisors.
     */
    protected ResourceBundle context;
    protected ResourceBundle details;
    private ConditionView conditionView;
    private AssignmentStarterView assignmentPopup;
    private AssignmentAdvisorView advisorView;
    /**
     * Both actions stay null until their setters are called, and while null the matching button
     * click does nothing.
     */
    private Runnable startAction;
    private Runnable instantAction;

    public AssignmentController() {
    }

    // An assignment source is required; use init(ViewKey, AssignmentSource) instead.
    @Override
    public void init(ViewKey viewKey) {
        throw new PlainException();
    }

    /**
     * Only stores the source and starts an empty advisor list; details and costs stay unset until
     * onModelLoaded calls refreshState.
     */
    public void init(ViewKey viewKey, AssignmentSource source) {
        super.init(viewKey);
        model = GameContext.getSession().getPlayer();
        advisors = new ArrayList<>();
        assignment = source;
    }

    @Override
    protected void onModelLoaded(ViewSpec viewSpec) {
        super.onModelLoaded(viewSpec);
        refreshState();
    }

    protected void refreshState() {
        // details depends on advisors, so this must run again after the advisor list changes for
        // the costs to match it.
        this.context = assignment.getDefaultAssignment();
        this.details = assignment.getAssignmentWithUnits(context, advisors);
        startCost = ModelHelper.calcPurchaseCost(model, details, false);
        instantCost = ModelHelper.calcPurchaseCost(model, details, true);
    }

    /**
     * Needs details and instantCost, so refreshState must already have run; it must also run
     * before any start or instant click, since those read the assignment name from the view
     * created here.
     */
    protected void addAdvisorPopup(GroupNode sectionTime, String name) {
        this.assignmentPopup = new AssignmentStarterView();
        this.assignmentPopup.setData(isAdvisorRequired(), details.time, instantCost, name, this);
        this.assignmentPopup.getSpec().layoutMarginTop = 18;
        sectionTime.addChild(this.assignmentPopup.getSpec());
    }

    /**
     * Default is false; rebuild reapplies this value to the starter view as its locked state.
     */
    protected boolean isAdvisorRequired() {
        return false;
    }

    protected void addAdvisorSection(GroupNode sectionAdvisor) {
        GroupNode header2 = WidgetFactory.createHeader(Localizer.translate("ui", "assignment.advisor.header"));
        header2.layoutMarginTop = 9;
        sectionAdvisor.addChild(header2);
        this.advisorView = new AssignmentAdvisorView();
        // The last argument is true only when the source reports at least one available unit.
        this.advisorView.setData(advisors, this, assignment.getAvailableUnits().size() > 0);
        this.advisorView.getSpec().layoutMarginTop = 9;
        sectionAdvisor.addChild(this.advisorView.getSpec());
    }

    protected void addConditionSection(GroupNode sectionCondition) {
        GroupNode header3 = WidgetFactory.createHeader(Localizer.translate("ui", "assignment.condition"));
        header3.layoutMarginTop = 9;
        sectionCondition.addChild(header3);
        this.conditionView = new ConditionView();

        // A positive population cost goes on as an extra count. Zero or a negative value uses the
        // shorter overload.
        if (getPopulationCost() > 0) {
            this.conditionView.setup(assignment.getTime(), context, details, this, getPopulationCost());
        } else {
            this.conditionView.setup(assignment.getTime(), context, details, this);
        }
        this.conditionView.getSpec().layoutMarginTop = 9;
        sectionCondition.addChild(this.conditionView.build());
    }

    public void setStartAction(Runnable action) {
        startAction = action;
    }

    public void setInstantAction(Runnable action) {
        instantAction = action;
    }

    @Override
    public void onEvent(PooledUiEvent event) {
        ResourceStatusView rs;
        CraftIngredientController ch;
        ItemMenu tab;
        switch (event.getType()) {
            case START_BUTTON_CLICKED: {
                startAssignment();
                break;
            }
            case INSTANT_BUTTON_CLICKED: {
                instantAssignment();
                break;
            }
            case ADVISOR_SELECTED: {
                // Unchecked cast: the event data is taken as the new advisor list.
                advisors = (ArrayList<Hero>)event.getData();
                rebuild();
                break;
            }
            case GRANT_ADVISOR_CLICKED: {
                openAdvisorSelect();
                break;
            }
            case GRANT_RECOMMENDED_ADVISOR_CLICKED: {
                // Replaces any manual choice with the source's selected units.
                advisors = assignment.getSelectedUnits();
                rebuild();
                break;
            }
            case CANCEL_GRANTED_ADVISORS_CLICKED: {
                advisors = new ArrayList<>();
                rebuild();
                break;
            }
            case ADD_RESOURCE_CLICKED: {
                // The alert is sent before the resource status screen is pushed.
                Services.messageSink.sendAlert(AlertType.GET_MORE_RESOURCES);
                rs = new ResourceStatusView();
                rs.init(new ViewKey("city/resourceStatusViewController"));
                getTransitionHandler().push(rs);
                break;
            }
            case ADD_CRAFT_ITEM_CLICKED: {
                // Looks up the ingredient by the clicked item's id so the crafting screen opens
                // for it.
                Ingredient i = Ingredient.getByItemId(((Item) event.getData()).getId());
                ch = new CraftIngredientController();
                ch.setup(new ViewKey("craft/craftIngredientViewController"), i);
                getTransitionHandler().push(ch);
                break;
            }
            case ADD_BUY_ITEM_CLICKED: {
                Item item = (Item)event.getData();
                ItemType it = item.getType();
                tab = new ItemMenu();
                // Passes sub-tab 1 and the item type's value to the item menu before pushing it.
                tab.openSubTab(1, it.getValue());
                getTransitionHandler().push(tab);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Returns silently if no action is set, and stops if a check fails, since that check shows its
     * own dialog. Otherwise a startCost of 0 or less runs the action at once, while a positive
     * cost such as 50 first shows a confirmation dialog that runs it on confirm.
     */
    private void startAssignment() {
        if (startAction != null) {
            if (checkConditions()) {
                String name = assignmentPopup.getAssignmentName();
                if (startCost > 0) {
                    Dialog confirmDialog = new DialogBuilder().setTitle(name).setMessage(Localizer.translate("ui", "assignment.confirm.start", startCost, name)).setConfirmAction(startAction).build();
                    stage.show(confirmDialog);
                } else {
                    startAction.run();
                }
            }
        }
    }

    /**
     * Unlike starting, this always asks for confirmation, even when instantCost is 0.
     */
    private void instantAssignment() {
        if (instantAction != null) {
            if (checkConditions()) {
                String name = assignmentPopup.getAssignmentName();
                Dialog confirmDialog = new DialogBuilder().setView(Dialog.DISMISS_VIEW).setTitle(name).setMessage(Localizer.translate("ui", "assignment.confirm.instant", instantCost, name)).setConfirmAction(instantAction).build();
                stage.show(confirmDialog);
            }
        }
    }

    private boolean isTimeValid() {
        return true;
    }

    /**
     * Fails when troops, the new cost and troops in training together exceed house space. For
     * example, 40 + 5 + 6 = 51 against 50 fails, while exactly 50 passes. The message depends on
     * whether the city is fully built.
     */
    private boolean hasEnoughPopulation() {
        if (getPopulationCost() > 0) {
            if (model.getArmy().getTroopCount(true) + getPopulationCost() + model.getArmy().getTrainingQueue().getTrainingCount() > model.getArmy().getTotalHouseSpace()) {
                String txtPopulation;
                if (model.getCity().isFullyBuilt()) {
                    txtPopulation = Localizer.translate("ui", "assignment.notEnoughPopulation.max");
                } else {
                    txtPopulation = Localizer.translate("ui", "assignment.notEnoughPopulation");
                }
                Dialog notEnoughPopulation = new DialogBuilder().setTitle(assignmentPopup.getAssignmentName()).setMessage(txtPopulation).build();
                stage.show(notEnoughPopulation);
                return false;
            }
        }
        return true;
    }

    private boolean hasStorageSpace() {
        boolean result = true;
        if (getStorageCost() > 0) {
            // Same rule as the population check, applied to traps, those being manufactured and
            // wall capacity.
            if (model.getDefense().getTotalTraps() + getStorageCost() + model.getDefense().getManufactureQueue().getCount() > model.getDefense().getWallCapacity()) {
                result = false;
                Dialog noMax = new DialogBuilder().setTitle(assignmentPopup.getAssignmentName()).setMessage(Localizer.translate("ui", "assignment.exceedMax")).build();
                stage.show(noMax);
            }
        }

        return result;
    }

    /**
     * The checks run in order and stop at the first failure, which shows its own dialog. If
     * requirements are unmet, a fresh ConditionView is wired to a ConditionCheckPopup, which
     * forwards resource and item requests back to this controller. Returns true only when every
     * check passes.
     */
    private boolean checkConditions() {
        boolean result = false;
        if (isTimeValid()) {
            if (hasEnoughPopulation()) {
                if (hasStorageSpace()) {
                    if (!model.meetsRequirements(assignment.getTime())) {
                        ConditionCheckPopup ccp = new ConditionCheckPopup();
                        ConditionView cv = new ConditionView();
                        if (getPopulationCost() > 0) {
                            cv.setup(assignment.getTime(), context, details, ccp, getPopulationCost());
                        } else {
                            cv.setup(assignment.getTime(), context, details, ccp);
                        }
                        cv.getSpec().layoutMarginTop = 9;
                        ccp.setup(new ViewKey("city/assignment/conditionCheckPopupViewController"), cv, this);
                        stage.show(PopupController.createNormal(ccp));
                    } else {
                        result = true;
                    }
                }
            }
        }
        return result;
    }

    /**
     * The default of 0 skips the population check and selects the shorter ConditionView setup.
     */
    protected int getPopulationCost() {
        return 0;
    }

    protected int getStorageCost() {
        return 0;
    }

    public void openAdvisorSelect() {
        AdvisorSelectPopup ad = new AdvisorSelectPopup();
        // The popup gets the current advisor list and this controller as its listener.
        ad.setup(new ViewKey("city/assignment/assignmentAdvisorSelectViewController"), assignment, advisors, this);
        stage.show(PopupController.createNormal(ad));
    }

    @Override
    public void resume() {
        super.resume();
        // Rebuilds whenever the screen resumes, such as after returning from a screen pushed in
        // onEvent.
        rebuild();
    }

    @Override
    public void rebuild() {
        // The starter view exists only after addAdvisorPopup has run.
        if (assignmentPopup != null) {
            assignmentPopup.setLocked(isAdvisorRequired());
        }
        super.rebuild();
    }

}
