/*
 * Screen that presents the next level of a building on a city field and starts building it. It
 * must be opened through openNewConstruction or openUpgrade, which record the field, the current
 * building and the level to build, then hand a FortressAssignmentSource to the inherited init.
 * onModelLoaded adds the building image, the level label and the effect lines to the view model.
 * viewLoaded wires the start, instant and info actions, which read slot, nextLevel and the
 * inherited advisors and costs. From create until destroy the screen listens for construction and
 * building events and rebuilds itself.
 */
package com.belrivio.badger.buff.view;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.belrivio.badger.GameContext;
import com.belrivio.badger.city.assignment.AssignmentController;
import com.belrivio.badger.city.assignment.source.FortressAssignmentSource;
import com.belrivio.badger.buff.view2.BuildingImageView;
import com.belrivio.badger.helper.guide.GuideEvent;
import com.belrivio.badger.helper.guide.GuideHighlight;
import com.belrivio.badger.helper.guide.GuideHighlighter;
import com.belrivio.badger.helper.guide.GuideManager;
import com.belrivio.badger.helper.guide.GuideTargetFinder;
import com.belrivio.badger.common.ErrorCode;
import com.belrivio.badger.common.PlainException;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.common.model.Building;
import com.belrivio.badger.common.model.CityField;
import com.belrivio.badger.common.model.item.Item;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.event.EventHandler;
import com.belrivio.badger.event.GameEvent;
import com.belrivio.badger.flow.PooledEventHandler;
import com.belrivio.badger.flow.WidgetFactory;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.ui.actors.BoxLayoutNode;
import com.belrivio.badger.ui.actors.GroupNode;
import com.belrivio.badger.ui.actors.LabelSpec;
import com.belrivio.badger.ui.actors.ViewSpec;
import com.belrivio.badger.ui.align.Alignment;

public class BuildingConstructionScreen extends AssignmentController implements PooledEventHandler, GuideTargetFinder, EventHandler {

    /**
     * Field being built on. Its id keys both the city lookup and the construction calls made by
     * the start and instant actions, and onEvent matches events against this exact instance.
     */
    CityField slot;
    /**
     * Current building on the field. Its effect values are the old side of each effect line, and
     * its type picks the label format and the info link.
     */
    Building building;
    /**
     * Level that will be built. openNewConstruction sets it to the building's next level and
     * openUpgrade sets it to the building itself, so for a fresh build the old and new effect
     * values come from the same object.
     */
    Building nextLevel;

    @Override
    public void init(ViewKey key) {
        // The plain init always throws, so the screen can only be set up through
        // openNewConstruction or openUpgrade, which supply the assignment source.
        throw new PlainException();
    }

    public void openNewConstruction(ViewKey key, CityField slot) {
        PlayerState city = GameContext.getSession().getPlayer();
        // Requires a building already on the field; an empty field raises BUILDING_INVALID_FIELD
        // before any state is stored.
        if (city.getCity().getBuilding(slot.getId()) == null) {
            throw ErrorCode.BUILDING_INVALID_FIELD.toException();
        }
        this.slot = slot;

        building = city.getCity().getBuilding(slot.getId());
        // onEvent treats a null next building as the top level; here the value is stored as
        // returned.
        nextLevel = building.getNextBuilding();

        super.init(key, new FortressAssignmentSource(city, nextLevel));
    }

    public void openUpgrade(ViewKey key, CityField slot, Building building) {
        PlayerState city = GameContext.getSession().getPlayer();
        // This is the opposite check to openNewConstruction: the field must be empty, and the
        // chosen building must be level 1, or BUILDING_GENERAL is raised.
        if (city.getCity().getBuilding(slot.getId()) != null) {
            throw ErrorCode.BUILDING_INVALID_FIELD.toException();
        }
        if (!(building.getLevel() == 1)) {
            throw ErrorCode.BUILDING_GENERAL.toException();
        }
        this.slot = slot;
        this.building = building;
        // building and nextLevel are the same object here, so each effect line shows equal old and
        // new values with a difference of 0, and startAssignment picks the construction text.
        this.nextLevel = building;

        super.init(key, new FortressAssignmentSource(city, building));
    }

    @Override
    public String getViewName() {
        // Name of the current building, which after openUpgrade is the building chosen to be
        // built.
        return building.getName();
    }

    @Override
    public void create() {
        super.create();

        // These subscriptions are removed in destroy; until then the dispatcher keeps calling
        // onEvent on this screen.
        GameContext.getEventDispatcher().subscribe(this, GameEvent.ConstructionUpdated);
        GameContext.getEventDispatcher().subscribe(this, GameEvent.BuildingChanged);
    }

    @Override
    protected void onModelLoaded(ViewSpec view) {
        super.onModelLoaded(view);

        instantAssignment();
        isTimeValid();
        addAdvisorPopup(view, startAssignment());
        addAdvisorSection(view);
        addConditionSection(view);

        // info button
        view.findNode("infoButton").visible = building.getType().hasInfo();
    }

    @Override
    public void viewLoaded() {
        super.viewLoaded();
        // The start and instant actions get this screen and read slot, nextLevel and the inherited
        // advisor and cost fields when they run, so they use values current at click time,
        // including those replaced by onEvent.
        setStartAction(new StartConstructionAction(this));
        setInstantAction(new UpgradeAction(this));
        getView().findActor("infoButton").addListener(new OpenUpgradeInfoListener(this));

        // Lets the guide react to this screen opening, keyed by the type of the level to build.
        GuideManager.getInstance()
                .onTrigger(new GuideEvent(this).put("buildingType", nextLevel.getType()));
    }

    private String startAssignment() {
        // Level 1 means a first build, anything else an upgrade; for example, a nextLevel at level
        // 3 gives the assignment.upgrade text.
        return nextLevel.getLevel() == 1
                ? Localizer.translate("ui", "assignment.construction")
                : Localizer.translate("ui", "assignment.upgrade");
    }

    @Override
    public void destroy() {
        super.destroy();
        // Pairs with the subscriptions made in create.
        GameContext.getEventDispatcher().removeListener(this);
    }

    /**
     * Adds an image of the current building, not nextLevel, at index 0 of the view model's
     * children, with a top margin of 13.
     */
    private void instantAssignment() {
        BuildingImageView buildingView = new BuildingImageView();
        buildingView.setBuilding(building);
        buildingView.getSpec().layoutMarginTop = 13;
        getViewModel().insertChild(0, buildingView.getSpec());
    }

    private void isTimeValid() {
        // Fills the target level label, then adds one line for each non-zero effect of nextLevel.
        getViewModel().findTextNode("buildingLevelToConstruct").text =
                Localizer.translate("ui", "building.upgrade.nextLevel", nextLevel.getLevel());

        BoxLayoutNode effectList = getViewModel().findNodeOfType("effectLayout", BoxLayoutNode.class);
        // Effect slots run from 1 to 3. A slot whose next-level value is 0 gets no line, even if
        // the current value is non-zero.
        for (int i = 1; i <= 3; i++) {
            int value = nextLevel.getEffectValue(i);
            if (value != 0) {
                LabelSpec text = createEffectLabel(i, building.getEffectValue(i), value);
                // Overrides the margin createEffectLabel sets, so slots 2 and 3 end with 7 rather
                // than 5; slot 1 gets 17 either way.
                text.layoutMarginTop = i == 1 ? 17 : 7;
                effectList.addChild(text);
            }
        }
    }

    private LabelSpec createEffectLabel(int index, int oldValue, int newValue) {
        String text;
        // The current building's type picks the format. Every branch passes the effect name, the
        // old value, the new value and their difference to the same translation key.
        switch (building.getType()) {
            case TAVERN:
                // Tavern effect values are looked up as item ids and shown by item name; the
                // difference is still taken from the raw values.
                text =
                        Localizer.translate(
                                "ui",
                                "building.effect.after.upgrade",
                                nextLevel.getEffectValueName(index),
                                Item.getItem(oldValue).getName(),
                                Item.getItem(newValue).getName(),
                                newValue - oldValue);
                break;
            case WALL:
                // For wall slot 3, each value is reduced by its integer share of the defense
                // factor: 100 with a factor of 4 gives 100 - 25 = 75. The factor must be non-zero,
                // because integer division by zero throws ArithmeticException.
                if (index == 3) {
                    oldValue -= oldValue / model.getDefense().getFactor();
                    newValue -= newValue / model.getDefense().getFactor();
                    text =
                            Localizer.translate(
                                    "ui",
                                    "building.effect.after.upgrade",
                                    nextLevel.getEffectValueName(index),
                                    oldValue,
                                    newValue,
                                    newValue - oldValue);
                } else {
                    text =
                            Localizer.translate(
                                    "ui",
                                    "building.effect.after.upgrade",
                                    nextLevel.getEffectValueName(index),
                                    oldValue,
                                    newValue,
                                    newValue - oldValue);
                }
                break;
            default:
                text =
                        Localizer.translate(
                                "ui",
                                "building.effect.after.upgrade",
                                nextLevel.getEffectValueName(index),
                                oldValue,
                                newValue,
                                newValue - oldValue);
        }
        // Styled beigeMedium, 536 wide and centred; the top margin is 17 for slot 1 and 5
        // otherwise.
        LabelSpec result = WidgetFactory.createStyledText("beigeMedium", 536, text);
        result.align = Alignment.CENTER;
        result.layoutMarginTop = index == 1 ? 17 : 5;
        return result;
    }

    @Override
    public void onEvent(GameEvent type, Object data) {
        switch (type) {
            // Any construction update rebuilds the screen, whichever field it concerns.
            case ConstructionUpdated:
                this.rebuild();
                break;
            case BuildingChanged:
                // An instant build that brings a level-up leaves this screen open (UpgradeAction):
                // it then offers the field's next level, as openNewConstruction reads it.
                Building built = model.getCity().getBuilding(slot.getId());
                // data is compared with slot by reference, so only the same CityField instance
                // matches. If the field is empty or its building has no next level, the screen is
                // left as it is.
                if (data == slot && built != null && built.getNextBuilding() != null) {
                    building = built;
                    nextLevel = built.getNextBuilding();
                    // A new source is needed because the old one was made for the previous level.
                    assignment = new FortressAssignmentSource(model, nextLevel);
                    this.rebuild();
                }
                break;
        }
    }

    @Override
    public GuideHighlight findTarget(Object key) {
        // String keys are looked up as actor names in this view; any other key finds nothing.
        if (key instanceof String) {
            Actor res = getView().findActor((String) key);
            return GuideHighlighter.createHighlight(getView(), res);
        } else {
            return null;
        }
    }
}
