/*
 * Runs the city screen: it builds the scrollable city map, hosts the city HUD and queue bar as
 * child controllers, and turns taps and game events into scrolling, popups, collect effects and
 * building rebuilds. The lifecycle runs in order: init caches the player, create builds the child
 * controllers and subscribes to game events, onModelLoaded builds the map into the model, and
 * viewLoaded looks up actors and attaches listeners. UI signals arrive through
 * onEvent(PooledUiEvent) and global game events through onEvent(GameEvent, Object). A field tap
 * stores selectedField, and a later ACTION_SELECTED signal acts on that stored field.
 */
package com.belrivio.badger.b.e.ac.a.dailyreward;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.belrivio.badger.GameContext;
import com.belrivio.badger.flow.ActionDispatcher;
import com.belrivio.badger.client.base.ScrollPosition;
import com.belrivio.badger.flow.PooledUiEvent;
import com.belrivio.badger.flow.PooledEventHandler;
import com.belrivio.badger.flow.WidgetFactory;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.screen.stack.ViewController;
import com.belrivio.badger.ui.actors.UiNode;
import com.belrivio.badger.dialog.DialogBuilder;
import com.belrivio.badger.navigation.PopupController;
import com.belrivio.badger.city.building.CityBuildingActor;
import com.belrivio.badger.ui.actors.GroupNode;
import com.belrivio.badger.ui.actors.LabelNode;
import com.belrivio.badger.ui.actors.ZoomScrollElement;
import com.belrivio.badger.ui.actors.ViewSpec;
import com.belrivio.badger.ui.align.Alignment;
import com.belrivio.badger.ui.widgets.ScrollContainer;
import com.belrivio.badger.ui.widgets.TextLabel;
import com.belrivio.badger.buff.view.BuildingListScreen;
import com.belrivio.badger.actionbutton.data.ActionButtonData;
import com.belrivio.badger.city.view.BuildingActionView;
import com.belrivio.badger.client.screen.main.city.CityTutorials;
import com.belrivio.badger.client.screen.main.city.effect.SunshineAction;
import com.belrivio.badger.city.building.ActionCategory;
import com.belrivio.badger.city.building.BuildingActionType;
import com.belrivio.badger.city.building.ResourceFieldGroup;
import com.belrivio.badger.city.building.GridPoint;
import com.belrivio.badger.b.e.ac.a.residents.CollectActionResolver;
import com.belrivio.badger.city.view.CityView;
import com.belrivio.badger.client.screen.main.city.map.TutorialScreen;
import com.belrivio.badger.city.view.WallView;
import com.belrivio.badger.client.view.hud.panel.model.ResourceAmount;
import com.belrivio.badger.client.view.hud.panel.model.ResourceType;
import com.belrivio.badger.client.view.hud.panel.model.QueueKind;
import com.belrivio.badger.city.hud.QueueBarController;
import com.belrivio.badger.common.GameException;
import com.belrivio.badger.common.model.Building;
import com.belrivio.badger.common.model.CityBuildingType;
import com.belrivio.badger.common.model.CityField;
import com.belrivio.badger.common.model.bonus.VipAdvantage;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.common.model.player.ResourceBuilding;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.event.GameEvent;
import com.belrivio.badger.event.EventHandler;
import com.belrivio.badger.helper.guide.GuideHighlight;
import com.belrivio.badger.helper.guide.GuideHighlighter;
import com.belrivio.badger.helper.guide.GuideTargetFinder;
import com.belrivio.badger.bridge.AlertType;
import com.belrivio.badger.bridge.Services;

import java.util.Map;

public class CityViewController extends ViewController implements PooledEventHandler, GuideTargetFinder, EventHandler {
    /**
     * Taken from the session in init and read by most handlers, so init must run before any event
     * arrives.
     */
    PlayerState player;
    /**
     * Set on every field tap, even a locked one, and still null before the first tap.
     */
    private CityField selectedField;
    /**
     * Created in onModelLoaded; handleBack checks it for null because back can be pressed before
     * then.
     */
    private CityView cityMap;
    /**
     * Looked up in viewLoaded; focusField and reload need it, so they only work after the view has
     * loaded.
     */
    private ScrollContainer scrollView;
    /**
     * These three are looked up in viewLoaded and are package-private, so other classes in this
     * package can reach them.
     */
    Group badge;
    TextLabel badgeNumber;
    TextLabel resetTime;
    private CityHudViewController cityHud;
    private QueueBarController queueBar;

    @Override
    public void init(ViewKey parentConfiguration) {
        super.init(parentConfiguration);
        player = GameContext.getSession().getPlayer();
    }

    @Override
    public void create() {
        // Both child controllers are registered with this controller's lifecycle handler, and
        // viewLoaded later adds their views to this view.
        this.queueBar = new QueueBarController();
        this.queueBar.init(new ViewKey("main/hud/queueBarListViewController"));
        this.getLifecycleHandler().add(this.queueBar);
        this.cityHud = new CityHudViewController();
        this.cityHud.init(new ViewKey("main/city/cityHudViewController"));
        this.getLifecycleHandler().add(this.cityHud);
        // Subscribes before super.create; destroy removes the subscription.
        this.registerEvents();
        super.create();
    }

    @Override
    protected void onModelLoaded(ViewSpec p) {
        super.onModelLoaded(p);
        // The map is built here, before the view exists, so its spec can become the widget of the
        // model's "scrollView" node.
        cityMap = new CityView();
        cityMap.setContext(this);
        cityMap.build();

        ((ZoomScrollElement) this.getViewModel().findNodeOfType("scrollView", ZoomScrollElement.class)).widget = cityMap.getSpec();

        // Adds a number badge node as wide as the button group to the model; viewLoaded later
        // finds it as "badge".
        GroupNode daylyQuestButtonGroup = this.getViewModel().findGroupNode("dailyQuestButtonGroup");
        daylyQuestButtonGroup.addChild(WidgetFactory.createNumberBadge("badge", daylyQuestButtonGroup.width));
    }

    @Override
    public void viewLoaded() {
        super.viewLoaded();
        this.badge = this.getView().findGroup("badge");
        this.resetTime = (TextLabel) this.getView().findActor("resetTime");
        // The "number" label is looked up inside the badge group that onModelLoaded added.
        this.badgeNumber = (TextLabel) this.badge.findActor("number");
        CityField fortressCityField = CityField.findByBuildingType(CityBuildingType.FORTRESS);
        Actor fortressField = this.getView().findActor(CityBuildingActor.buildingKey(fortressCityField));
        this.scrollView = (ScrollContainer) this.getView().findActor("scrollView");
        // Layout runs first so the pane knows its content size, otherwise scrollToActor could not
        // reach the fortress; updateVisualScroll then makes the view start on the fortress without
        // animating to it.
        this.scrollView.getScrollPane().layout();
        this.scrollView.scrollToActor(fortressField);
        this.scrollView.getScrollPane().updateVisualScroll();

        // Added after the map, so in scene2d the HUD and queue bar draw on top of it.
        this.getView().addActor(this.cityHud.getView());
        this.getView().addActor(this.queueBar.getView());

        this.getView().findActor("dailyQuestButton").addListener(new DailyQuestButtonListener(this));

        this.getView().findActor("calendarButton").addListener(new CalendarButtonListener(this));

        this.getView().findActor("forumButton").addListener(new ForumButtonListener(this));

        this.getView().findActor("rankingButton").addListener(new RankingButtonListener(this));

        // Runs as an action on the root view, so it is updated every frame while the view is on
        // stage.
        this.getView().addAction(new CountdownUpdater(this));

        this.getView().findActor("sunshine").addAction(new SunshineAction(scrollView.getScrollPane()));
    }

    @Override
    public void onEvent(PooledUiEvent signal) {
        switch (signal.getType()) {
            case CITY_FIELD_CLICKED:
                onFieldClicked((CityField) signal.getData());
                break;
            case ACTION_VIEW_SHOWN:
                BuildingActionView actionView = ((BuildingActionView) signal.getData());
                scrollView.scrollToActor(actionView);
                break;
            case TUTORIAL_ACTION_VIEW_SHOWN:
                focusField((CityField) signal.getData());
                break;
            // Acts on the field from the most recent CITY_FIELD_CLICKED, then closes the map
            // popup.
            case ACTION_SELECTED:
                ActionButtonData action = ((ActionButtonData) signal.getData());
                ActionDispatcher.handleAction(this, selectedField, action.getDefinition());
                cityMap.hidePopup();
                break;
            case FORCE_TOUCHED:
                onForceTouched(signal);
                break;
            case EGG_REWARD_ACQUIRED:
                // The effect starts from the map's current action view.
                requestCollectEffect(cityMap.getActionView(), ResourceType.SILVER);

                break;
        }
    }

    @Override
    public void onEvent(GameEvent event, Object data) {
        switch (event) {
            case TroopChanged:
                cityMap.playCityEffect();
                break;
            case QueueBarComponentClicked:
                onQueueBarComponentClicked((QueueKind) data);
                break;
            case QuestGuidanceClicked:
                focusField((CityField) data);
                break;
            case VipLevelUp:
                cityMap.rebuildBuilding(CityField.findByBuildingType(CityBuildingType.BANK));
                break;
            case BuildingChanged: {
                CityField building = (CityField) data;
                int fortressLevel;
                cityMap.rebuildBuilding(building);
                cityMap.rebuildBuilding(building);
                // Only a fortress change sends the alert at level 6, writes the cohort variable
                // and unlocks fields for the new level.
                if (building.getBuildingType() == CityBuildingType.FORTRESS) {
                    fortressLevel = player.getCity().getBuildingLevel(CityBuildingType.FORTRESS);

                    if (fortressLevel == 6) {
                        Services.messageSink.sendAlert(AlertType.FORTRESS_UPGRADE.setVariant(fortressLevel));
                    }
                    Services.messageSink.setCohortVariable(3, String.valueOf(fortressLevel));


                    unlockFieldsForFortressLevel();
                }
                // Every queue-related event rebuilds the queue bar; PrayUpdated and AdvisorUpdated
                // below only rebuild their building.
                this.queueBar.rebuild();
                break;
            }
            case ConstructionUpdated:
                cityMap.rebuildBuilding((CityField) data);
                this.queueBar.rebuild();
                break;
            case ResearchChanged:
            case StudyUpdated:
                cityMap.rebuildBuilding(CityField.findByBuildingType(CityBuildingType.ACADEMY));
                this.queueBar.rebuild();
                break;
            case TrainUpdated:
            case TroopCollected:
                cityMap.rebuildBuilding(CityField.findByBuildingType(CityBuildingType.BARRACK));
                this.queueBar.rebuild();
                break;
            case ManufactureUpdated:
                cityMap.rebuildBuilding(CityField.findByBuildingType(CityBuildingType.TRAPPER_YARD));
                this.queueBar.rebuild();
                break;
            case CraftUpdated:
                cityMap.rebuildBuilding(CityField.findByBuildingType(CityBuildingType.FORGE));
                this.queueBar.rebuild();
                break;
            case BrewUpdated:
                cityMap.rebuildBuilding(CityField.findByBuildingType(CityBuildingType.TAVERN));
                this.queueBar.rebuild();
                break;
            case PrayUpdated:
                cityMap.rebuildBuilding(CityField.findByBuildingType(CityBuildingType.TEMPLE));
                break;
            case AdvisorUpdated:
                cityMap.rebuildBuilding((CityField) data);
                break;
            case RequestCollectNumberEffect:
                // The GridPoint carries the field id in x and the amount in y. For example (12,
                // 350) shows "350" over field 12.
                GridPoint reward = (GridPoint) data;
                showCollectNumber(reward.x, reward.y);
                break;
        }
    }

    /**
     * Rebuilds each non-resource field whose required level equals the new fortress level. For
     * example, when the fortress reaches 5, only fields with level 5 are rebuilt, and lower ones
     * stay as they are. It then opens the resource group for that level, if one exists, and turns
     * the map bubbles on.
     */
    private void unlockFieldsForFortressLevel() {
        int fortressLevel = player.getCity().getBuildingLevel(CityBuildingType.FORTRESS);
        for (CityField minCityField : CityField.getCityFields()) {
            if (!minCityField.isResourceField() && minCityField.getLevel() == fortressLevel) {
                cityMap.rebuildBuilding(minCityField);
            }
        }
        ResourceFieldGroup openable = ResourceFieldGroup.findByFortressLevel(fortressLevel);
        if (openable != null) {
            cityMap.unlockField(openable);
        }
        cityMap.activateBubbles();
    }

    private void onQueueBarComponentClicked(QueueKind queueBarComponent) {
        // States other than these two are ignored.
        switch (queueBarComponent.getState()) {
            case QueueKind.QUEUE_ONGOING_STATE:
                // The ongoing construction is looked up from the city by building id, not taken
                // from the clicked component.
                CityField field = CityField.getById(player.getCity().getConstruction().buildingId);
                ActionDispatcher.handleAction(this, field, queueBarComponent.getShortenType());
                break;
            case QueueKind.QUEUE_COMPLETE_STATE:
                // A finished item scrolls to its building and then acts as if the player had
                // tapped it.
                focusField(queueBarComponent.getBuilding());
                onFieldClicked(queueBarComponent.getBuilding());
                break;
        }
    }

    public void focusField(CityField field) {
        focusField(field, null);
    }

    /**
     * Field coordinates are in map units and get scaled to the pane by actualScale. For example,
     * x=100 at scale 0.5 scrolls to 50, or to 71 for a built resource field, which gets the +42
     * offset. onComplete may be null.
     */
    public void focusField(CityField field, final Runnable onComplete) {
        // Resource fields that already have a building are focused with an offset
        if (field.isResourceField() && GameContext.getSession().getPlayer().getCity().getBuilding(field.getId()) != null) {
            scrollView.scrollTo((field.getX() + 42) * cityMap.getSpec().actualScale, (field.getY() + 56) * cityMap.getSpec().actualScale, field.getWidth() * cityMap.getSpec().actualScale, field.getHeight() * cityMap.getSpec().actualScale, onComplete);
        } else {
            scrollView.scrollTo(field.getX() * cityMap.getSpec().actualScale, field.getY() * cityMap.getSpec().actualScale, field.getWidth() * cityMap.getSpec().actualScale, field.getHeight() * cityMap.getSpec().actualScale, onComplete);
        }
    }

    /**
     * It checks in this order: locked alert, first-tap guide, collect, then popup or building
     * list. Each earlier branch can end the tap.
     */
    private void onFieldClicked(CityField cityField_) {
        this.selectedField = cityField_;

        //if does not meet requirements then create alert and return

        if (!cityField_.isUnlockedFor(player)) {
            showLockedAlert(cityField_);
            return;
        }

        // A field's guide is pending once the first-time experience is over and until its first tap.
        if (!player.getPreferences().isFirstTimeEnabled() && !GameContext.getPreferences().getGamePrefs().isBuildingUnlocked(cityField_.isResourceField() ? ResourceFieldGroup.findByFortressLevel(cityField_.getLevel()).getFirstCityField() : cityField_)) {
            if (CityTutorials.forField(this.selectedField.getId()) != null) {
                TutorialScreen tutorialScreen = new TutorialScreen();
                tutorialScreen.setData(CityTutorials.forField(cityField_.getId()));
                tutorialScreen.build();
                tutorialScreen.applyLayout(getViewModel());
                getView().addActor(tutorialScreen);
            }

            // A resource field's actor is found by its group key, so the whole group gets the
            // activation effect.
            CityBuildingActor fieldComponent;
            if (cityField_.isResourceField()) {
                String fortressId = CityBuildingActor.resourceGroupKey(cityField_);
                fieldComponent = (CityBuildingActor) getView().findActor(fortressId);
            } else {
                fieldComponent = cityMap.getBuildingActor(cityField_);
            }

            fieldComponent.hide();
            fieldComponent.showActivationEffect();
            GameContext.getPreferences().getGamePrefs().unlockBuilding(cityField_);

            // A resource field's first tap ends after the effect; a building goes on to collect or
            // popup.
            if (this.selectedField.isResourceField()) {
                return;
            }
        }


        // A non-null action means there is something to collect, and the tap only plays the
        // collect effect, with no popup.
        ActionCategory action = CollectActionResolver.chooseCollectAction(player, cityField_, this);

        if (action != null) {
            ResourceType field_ = ResourceType.fromResourceKind(action);
            if (field_ != null) {
                requestCollectEffect(getView().findActor(CityBuildingActor.buildingKey(cityField_)), field_);
            }
        } else {
            Building field = player.getCity().getBuilding(cityField_.getId());

            // An empty field shows the construction popup if it is being built now, and otherwise
            // opens the list of buildings to choose from.
            if (field == null) {
                // Field whose building is still under construction
                if (player.getCity().getConstruction().buildingId == cityField_.getId() && player.getCity().getConstruction().isInProgress()) {
                    field = player.getCity().getConstruction().getField();
                    cityMap.showPopup(cityField_, field);
                } else {
                    BuildingListScreen chooseBuildingAlertDimView = new BuildingListScreen();
                    chooseBuildingAlertDimView.open(new ViewKey("building/buildingListViewController"), cityField_);
                    stage.show(PopupController.createNormal(chooseBuildingAlertDimView));
                }
            } else {
                cityMap.showPopup(cityField_, field);
            }
        }
    }

    /**
     * Force touch collects from every eligible resource building at once. Nothing happens when
     * quick collect is off or the field is empty. A building without resource, or one at or below
     * five percent, opens general info instead.
     */
    private void onForceTouched(PooledUiEvent signal) {
        if (player.getPreferences().isQuickCollectDisabled()) {
            return;
        }
        CityField field = (CityField) signal.getData();

        Building field_ = player.getCity().getBuilding(field.getId());
        if (field_ == null)
            return;
        if (!field_.getType().hasResource() || !player.getCity().getResourceBuilding(field.getId()).isAboveFivePercent(player.getServerTime())) {
            ActionDispatcher.handleAction(this, (CityField) signal.getData(), BuildingActionType.GENERAL_INFO);
            cityMap.hidePopup();
            return;
        }
        // The touched building is one of the entries, so it is collected here along with the
        // others; entries with no building in the city are skipped.
        for (Map.Entry<Integer, ResourceBuilding> ee : player.getCity().getResourceBuildings().entrySet()) {
            int buildingId = ee.getKey();
            Building resourceBuilding = player.getCity().getBuilding(buildingId);
            if (resourceBuilding != null) {
                if (ee.getValue().isAboveFivePercent(player.getServerTime())) {
                    GameContext.getSession().getCityActions().collectResource(buildingId);

                    if (resourceBuilding.getType().hasResource()) {
                        ResourceType collectType = ResourceType.fromBuildingResource(resourceBuilding.getType().getResource());
                        if (collectType != null) {
                            CityField resourceField = CityField.getById(buildingId);
                            requestCollectEffect(getView().findActor(CityBuildingActor.buildingKey(resourceField)), collectType);
                        }
                    }
                }
            }
        }
    }

    /**
     * The label is as wide as the building actor and 29 high, and is centred vertically on it.
     * Over 1 second it moves by -20 times the model scale while fading, then RemoveActorAction
     * takes it out of the map.
     */
    private void showCollectNumber(int fieldId, int reward) {
        CityBuildingActor resourceField = cityMap.getBuildingActor(CityField.getById(fieldId));

        LabelNode message = WidgetFactory.createLabel(0, 0, (int) resourceField.getWidth(), 29, "y", "amountText", String.valueOf(reward));
        message.align = Alignment.CENTER;
        message.touchable = Touchable.disabled;
        Actor newActor = message.createActor(cityMap.getSpec());
        newActor.setX(resourceField.getX());
        newActor.setY(resourceField.getY() + resourceField.getHeight() / 2 - newActor.getHeight() / 2);
        cityMap.addActor(newActor);
        newActor.addAction(
                Actions.sequence(
                        Actions.parallel(
                                Actions.moveBy(0, -20 * getViewModel().actualScale, 1f, Interpolation.sine),
                                Actions.fadeOut(1f, Interpolation.sine)
                        ), new RemoveActorAction(this, newActor)
                )
        );
    }

    /**
     * The start point is the bottom centre of the actor in stage coordinates. Its x goes into
     * amount and its y into rate of the dispatched ResourceAmount.
     */
    private void requestCollectEffect(Actor resourceFieldComponent, ResourceType type) {
        Vector2 arg = resourceFieldComponent.localToStageCoordinates(new Vector2(resourceFieldComponent.getWidth() / 2f, 0));
        ResourceAmount requestArg = new ResourceAmount(type);
        requestArg.amount = arg.x;
        requestArg.rate = arg.y;
        GameContext.getEventDispatcher().dispatch(GameEvent.RequestCollectEffect, requestArg);
    }

    /**
     * It picks one of three messages: resource level, bank VIP level, or building with required
     * level. Only the resource alert gets a dismiss callback.
     */
    private void showLockedAlert(CityField minCityField) {
        DialogBuilder alert = new DialogBuilder();
        alert.setTitle(Localizer.translate("ui", "city.field.lock.alert.title"));
            if (minCityField.isResourceField()) {
                alert.setMessage(Localizer.translate("ui", "city.field.resource.lock.alert.message", minCityField.getLevel()));
                alert.setDismissCallback(new ResourceLockAlert(this));
            } else if (minCityField.getBuildingType() == CityBuildingType.BANK) {
                alert.setMessage(Localizer.translate("ui", "city.field.bank.lock.alert.message", minCityField.getBuildingType().getLocalizedName(), VipAdvantage.BANK_ACTIVATION_VIP_LEVEL));
            } else {
                alert.setMessage(Localizer.translate("ui", "city.field.building.lock.alert.message", minCityField.getBuildingType().getLocalizedName(), minCityField.getLevel()));

        }

        stage.show(alert.build());
    }


    /**
     * Returns null for any target that is not a CityField. It scrolls the map to the field, and a
     * wall highlights its wall button instead of the whole actor.
     */
    @Override
    public GuideHighlight findTarget(Object target) {

        GuideHighlight result = null;

        if (target instanceof CityField) {
            CityField field = (CityField) target;
            focusField(field);
            CityBuildingActor component = cityMap.getBuildingActor(field);
            if (field.getBuildingType() == CityBuildingType.WALL) {
                WallView wallView = (WallView) component;

                result = GuideHighlighter.createHighlight(cityMap, wallView.getWallButton());
            } else {
                result = GuideHighlighter.createHighlight(cityMap, component);
            }
        }

        return result;
    }

    /**
     * Every case in onEvent(GameEvent, Object) is listed here; a new case there also needs adding
     * here, or it never arrives.
     */
    private void registerEvents() {
        GameContext.getEventDispatcher().subscribe(this, GameEvent.VipLevelUp, GameEvent.BuildingChanged, GameEvent.ConstructionUpdated, GameEvent.StudyUpdated, GameEvent.TrainUpdated, GameEvent.ManufactureUpdated,
                GameEvent.CraftUpdated, GameEvent.TroopChanged, GameEvent.ResearchChanged, GameEvent.BrewUpdated, GameEvent.PrayUpdated, GameEvent.QuestGuidanceClicked, GameEvent.QueueBarComponentClicked, GameEvent.AdvisorUpdated,
                GameEvent.TroopCollected, GameEvent.RequestCollectNumberEffect

        );
    }

    @Override
    public void destroy() {
        super.destroy();
        // Without this the dispatcher would keep calling a destroyed controller.
        GameContext.getEventDispatcher().removeListener(this);
    }

    @Override
    public void reload() {
        // Debug builds fail at once; elsewhere the reload keeps the player's scroll position.
        if (com.badlogic.gdx.Gdx.app.getLogLevel() == com.badlogic.gdx.Application.LOG_DEBUG) {
            throw new GameException(new IllegalStateException("Don't use reload for CityViewController"));
        }

        ScrollPosition afterOperation = new ScrollPosition();
        // Saved before super.reload and restored after, since the reload rebuilds the pane.
        afterOperation.save(this.scrollView.getScrollPane());

        super.reload();

        afterOperation.restore(this.scrollView.getScrollPane());
    }

    @Override
    public boolean handleBack() {
        // Returns false before the map exists; otherwise it returns whatever hidePopup returns, so
        // back is consumed only when that returns true.
        return cityMap != null && cityMap.hidePopup();
    }
}
