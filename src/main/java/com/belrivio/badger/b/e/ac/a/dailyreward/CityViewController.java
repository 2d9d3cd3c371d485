package com.belrivio.badger.b.e.ac.a.dailyreward;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.belrivio.badger.GameContext;
import com.belrivio.badger.client.base.FieldNavigator;
import com.belrivio.badger.client.base.ScrollPosition;
import com.belrivio.badger.client.base.Signal;
import com.belrivio.badger.client.base.SignalListener;
import com.belrivio.badger.client.base.WidgetConfigs;
import com.belrivio.badger.client.framework.controller.ControllerConfig;
import com.belrivio.badger.screen.stack.ViewController;
import com.belrivio.badger.ui.actors.UiNode;
import com.belrivio.badger.client.framework.controller.alert.AlertBuilder;
import com.belrivio.badger.client.framework.controller.overlay.DimView;
import com.belrivio.badger.client.framework.widget.config.ContainerConfig;
import com.belrivio.badger.client.framework.widget.config.GroupConfig;
import com.belrivio.badger.client.framework.widget.config.LabelConfig;
import com.belrivio.badger.ui.actors.ZoomScrollElement;
import com.belrivio.badger.ui.actors.ViewSpec;
import com.belrivio.badger.ui.align.Alignment;
import com.belrivio.badger.ui.widgets.ScrollContainer;
import com.belrivio.badger.ui.widgets.TextLabel;
import com.belrivio.badger.client.screen.building.list.BuildingListViewController;
import com.belrivio.badger.client.screen.main.action.model.CityAction;
import com.belrivio.badger.client.screen.main.action.view.ActionView;
import com.belrivio.badger.client.screen.main.city.CityTutorials;
import com.belrivio.badger.client.screen.main.city.effect.SunshineAction;
import com.belrivio.badger.client.screen.main.city.field.Collectable;
import com.belrivio.badger.client.screen.main.city.field.FieldComponent;
import com.belrivio.badger.client.screen.main.city.field.FieldTab;
import com.belrivio.badger.client.screen.main.city.field.FieldUnlock;
import com.belrivio.badger.client.screen.main.city.field.NumberEffectRequest;
import com.belrivio.badger.client.screen.main.city.logic.Collectables;
import com.belrivio.badger.client.screen.main.city.map.CityMapView;
import com.belrivio.badger.client.screen.main.city.map.TutorialScreen;
import com.belrivio.badger.client.screen.main.city.map.WallComponent;
import com.belrivio.badger.client.screen.main.hud.component.CollectEffectRequest;
import com.belrivio.badger.client.screen.main.hud.component.CollectType;
import com.belrivio.badger.client.screen.main.hud.component.QueueBarComponent;
import com.belrivio.badger.client.screen.main.hud.queue.QueueBarListViewController;
import com.belrivio.badger.common.GameException;
import com.belrivio.badger.common.model.Building;
import com.belrivio.badger.common.model.BuildingType;
import com.belrivio.badger.common.model.CityField;
import com.belrivio.badger.common.model.config.ConstantKey;
import com.belrivio.badger.common.model.config.GameConstants;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.common.model.player.ResourceState;
import com.belrivio.badger.common.text.Localization;
import com.belrivio.badger.event.GameEvent;
import com.belrivio.badger.event.bus.GameEventListener;
import com.belrivio.badger.guide.highlight.Highlight;
import com.belrivio.badger.guide.highlight.HighlightProvider;
import com.belrivio.badger.guide.highlight.Highlights;
import com.belrivio.badger.bridge.AlertType;
import com.belrivio.badger.bridge.Services;

import java.util.Map;

/**
 * Controller for the city map screen. It owns the queue bar and city HUD child controllers and
 * hosts the scrollable map. It reacts to UI signals and bus events, and supplies highlight targets
 * for guide overlays.
 */
public class CityViewController extends ViewController implements SignalListener, HighlightProvider, GameEventListener {
    PlayerState player;
    private CityField selectedField;
    private CityMapView cityMap;
    private ScrollContainer scrollView;
    Group badge;
    TextLabel badgeNumber;
    TextLabel resetTime;
    private CityHudViewController cityHud;
    private QueueBarListViewController queueBar;

    @Override
    public void init(ControllerConfig parentConfiguration) {
        super.init(parentConfiguration);
        // The player state is cached once here and reused by most handlers. focusField and
        // ResourceLockAlert fetch it fresh from the player manager instead.
        player = GameContext.getSession().getState();
    }

    @Override
    public void create() {
        // onViewCreated adds the queue bar and HUD views, so both children must be created and
        // listed before super.create(). Events are also subscribed before creation.
        this.queueBar = new QueueBarListViewController();
        this.queueBar.init(new ControllerConfig("main/hud/queueBarListViewController"));
        this.getChildren().add(this.queueBar);
        this.cityHud = new CityHudViewController();
        this.cityHud.init(new ControllerConfig("main/city/cityHudViewController"));
        this.getChildren().add(this.cityHud);
        this.registerEvents();
        super.create();
    }

    @Override
    protected void onModelLoaded(ViewSpec p) {
        super.onModelLoaded(p);
        cityMap = new CityMapView();
        cityMap.setController(this);
        cityMap.build();

        ((ZoomScrollElement) this.getConfig().find("scrollView", ZoomScrollElement.class)).widget = cityMap.getConfig();

        // The badge is injected into the group config here so that find("badge") in onViewCreated
        // resolves it.
        GroupConfig daylyQuestButtonGroup = this.getConfig().findGroup("dailyQuestButtonGroup");
        daylyQuestButtonGroup.addChild(WidgetConfigs.createBadge("badge", daylyQuestButtonGroup.width));
    }

    @Override
    public void viewLoaded() {
        super.viewLoaded();
        this.badge = this.getView().getSpec().findNode("badge");
        this.resetTime = (TextLabel) this.getView().findActor("resetTime");
        this.badgeNumber = (TextLabel) this.badge.findActor("number");
        CityField fortressCityField = CityField.of(BuildingType.FORTRESS);
        UiNode fortressField = (UiNode) this.getView().findActor(FieldComponent.actorName(fortressCityField));
        this.scrollView = (ScrollContainer) this.getView().findActor("scrollView");
        // The pane is laid out first so the fortress actor's position is known to scrollTo.
        // updateVisualScroll then shows that position at once, so the screen opens on the
        // fortress.
        this.scrollView.getScrollPane().layout();
        this.scrollView.scrollTo(fortressField);
        this.scrollView.getScrollPane().updateVisualScroll();

        // Added after the map so the HUD and queue bar draw above it; scene2d draws children in
        // insertion order.
        this.getView().addActor(this.cityHud.getView());
        this.getView().addActor(this.queueBar.getView());

        this.getView().findActor("dailyQuestButton").addListener(new DailyQuestButtonListener(this));

        this.getView().findActor("calendarButton").addListener(new FieldClickListener(this));

        this.getView().findActor("forumButton").addListener(new ForumButtonListener(this));

        this.getView().findActor("rankingButton").addListener(new RankingButtonListener(this));

        this.getView().addAction(new CityViewUpdateAction(this));

        this.getView().findActor("sunshine").addAction(new SunshineAction(scrollView.getScrollPane()));
    }

    @Override
    public void onSignal(Signal signal) {
        // The signal data type depends on the signal type, and each cast assumes the sender
        // attached the matching object.
        switch (signal.getType()) {
            case CITY_FIELD_CLICKED:
                onFieldClicked((CityField) signal.getData());
                break;
            case ACTION_VIEW_SHOWN:
                ActionView actionView = ((ActionView) signal.getData());
                scrollView.scrollTo(actionView);
                break;
            case TUTORIAL_ACTION_VIEW_SHOWN:
                focusField((CityField) signal.getData());
                break;
            case ACTION_SELECTED:
                CityAction action = ((CityAction) signal.getData());
                // Uses selectedField from the most recent onFieldClicked.
                FieldNavigator.open(this, selectedField, action.getTab());
                cityMap.closeActionView();
                break;
            case FORCE_TOUCHED:
                onForceTouched(signal);
                break;
            case EGG_REWARD_ACQUIRED:
                requestCollectEffect(cityMap.getEggActor(), CollectType.SILVER);

                break;
        }
    }

    @Override
    public void onEvent(GameEvent event, Object data) {
        switch (event) {
            case TroopChanged:
                cityMap.refreshTroops();
                break;
            case QueueBarComponentClicked:
                onQueueBarComponentClicked((QueueBarComponent) data);
                break;
            case QuestGuidanceClicked:
                focusField((CityField) data);
                break;
            case VipLevelUp:
                cityMap.refreshField(CityField.of(BuildingType.BANK));
                break;
            case BuildingChanged: {
                CityField building = (CityField) data;
                int fortressLevel;
                cityMap.refreshField(building);
                cityMap.rebuildField(building);
                // The fortress alert fires on every fortress BuildingChanged while the level is 6,
                // not only on reaching it.
                if (building.getBuildingType() == BuildingType.FORTRESS) {
                    fortressLevel = player.getCity().getLevel(BuildingType.FORTRESS);

                    if (fortressLevel == 6) {
                        Services.messageSink.send(AlertType.FORTRESS_UPGRADE.withLevel(fortressLevel));
                    }
                    Services.messageSink.sendValue(3, String.valueOf(fortressLevel));


                    unlockFieldsForFortressLevel();
                }
                // Refreshed for every BuildingChanged, not just the fortress.
                this.queueBar.refresh();
                break;
            }
            case ConstructionUpdated:
                cityMap.refreshField((CityField) data);
                this.queueBar.refresh();
                break;
            case ResearchChanged:
            case StudyUpdated:
                cityMap.refreshField(CityField.of(BuildingType.ACADEMY));
                this.queueBar.refresh();
                break;
            case TrainUpdated:
            case TroopCollected:
                cityMap.refreshField(CityField.of(BuildingType.BARRACK));
                this.queueBar.refresh();
                break;
            case ManufactureUpdated:
                cityMap.refreshField(CityField.of(BuildingType.TRAPPER_YARD));
                this.queueBar.refresh();
                break;
            case CraftUpdated:
                cityMap.refreshField(CityField.of(BuildingType.FORGE));
                this.queueBar.refresh();
                break;
            case BrewUpdated:
                cityMap.refreshField(CityField.of(BuildingType.TAVERN));
                this.queueBar.refresh();
                break;
            // PrayUpdated and AdvisorUpdated refresh only the field, not the queue bar.
            case PrayUpdated:
                cityMap.refreshField(CityField.of(BuildingType.TEMPLE));
                break;
            case AdvisorUpdated:
                cityMap.refreshField((CityField) data);
                break;
            case RequestCollectNumberEffect:
                NumberEffectRequest reward = (NumberEffectRequest) data;
                showCollectNumber(reward.fieldId, reward.amount);
                break;
        }
    }

    /**
     * Refreshes only non-resource fields whose required level equals the current level exactly.
     * For example, reaching level 6 refreshes fields that require 6. A null FieldUnlock means no
     * unlock animation; applyUnlocks runs either way.
     */
    private void unlockFieldsForFortressLevel() {
        int fortressLevel;
        fortressLevel = player.getCity().getLevel(BuildingType.FORTRESS);
        for (CityField minCityField : CityField.all()) {
            if (!minCityField.isResourceField() && minCityField.getRequiredFortressLevel() == fortressLevel) {
                cityMap.refreshField(minCityField);
            }
        }
        FieldUnlock openable = FieldUnlock.forFortressLevel(fortressLevel);
        if (openable != null) {
            cityMap.showUnlock(openable);
        }
        cityMap.applyUnlocks();
    }

    private void onQueueBarComponentClicked(QueueBarComponent queueBarComponent) {
        // Kinds other than 2 and 3 are ignored. Kind 2 opens the field of the running
        // construction, whatever field the component holds.
        switch (queueBarComponent.getKind()) {
            case 2:
                CityField field = CityField.byId(player.getCity().getConstruction().fieldId);
                FieldNavigator.open(this, field, queueBarComponent.getTab());
                break;
            case 3:
                focusField(queueBarComponent.getField());
                // Scrolls to the field, then handles it exactly like a tap on it.
                onFieldClicked(queueBarComponent.getField());
                break;
        }
    }

    public void focusField(CityField field) {
        focusField(field, null);
    }

    /**
     * Field geometry is in unscaled map units and is multiplied by the map's actualScale.
     */
    public void focusField(CityField field, final Runnable onComplete) {
        final ScrollContainer scrollView = this.scrollView;

        // Resource fields that already have a building are focused with an offset
        if (field.isResourceField() && GameContext.getSession().getState().getCity().getBuilding(field.getId()) != null) {
            // Example: x=100 at scale 1.5 gives (100+42)*1.5 = 213 here, versus 150 in the other
            // branch.
            scrollView.scrollToArea((field.getX() + 42) * cityMap.getConfig().actualScale, (field.getY() + 56) * cityMap.getConfig().actualScale, field.getWidth() * cityMap.getConfig().actualScale, field.getHeight() * cityMap.getConfig().actualScale, onComplete);
        } else {
            scrollView.scrollToArea(field.getX() * cityMap.getConfig().actualScale, field.getY() * cityMap.getConfig().actualScale, field.getWidth() * cityMap.getConfig().actualScale, field.getHeight() * cityMap.getConfig().actualScale, onComplete);
        }
    }

    /**
     * selectedField is set before the lock check, so a locked tap still replaces it. Order: lock
     * alert, pending tutorial, collect, then building actions or the building list.
     */
    private void onFieldClicked(CityField cityField_) {
        this.selectedField = cityField_;

        //if does not meet requirements then create alert and return

        if (!cityField_.isUnlocked(player)) {
            showLockedAlert(cityField_);
            return;
        }

        if (GameContext.getGuide().getFieldGuide().isPending(cityField_)) {
            if (CityTutorials.forField(this.selectedField.getId()) != null) {
                TutorialScreen tutorialScreen = new TutorialScreen();
                tutorialScreen.setData(CityTutorials.forField(cityField_.getId()));
                tutorialScreen.build();
                tutorialScreen.setParentConfig((ContainerConfig) screen.getActiveController().getConfig());
                screen.addActor(tutorialScreen);
            }

            FieldComponent fieldComponent;
            if (cityField_.isResourceField()) {
                String fortressId = FieldComponent.resourceActorName(cityField_);
                fieldComponent = (FieldComponent) getView().findActor(fortressId);
            } else {
                fieldComponent = cityMap.getFieldComponent(cityField_);
            }

            fieldComponent.clearTutorialHint();
            fieldComponent.refreshState();
            GameContext.getGuide().getFieldGuide().complete(cityField_);

            // On a resource field the first tap only finishes its tutorial step. Other fields go
            // on to normal handling.
            if (this.selectedField.isResourceField()) {
                return;
            }
        }


        // Collecting takes priority. When something was collected, no action menu or building list
        // is shown.
        Collectable action = Collectables.collect(player, cityField_, this);

        if (action != null) {
            CollectType field_ = CollectType.fromCollectable(action);
            // The effect is skipped when the collectable has no matching CollectType.
            if (field_ != null) {
                requestCollectEffect((FieldComponent) getView().findActor(FieldComponent.actorName(cityField_)), field_);
            }
        } else {
            Building field = player.getCity().getBuilding(cityField_.getId());

            if (field == null) {
                // Field whose building is still under construction
                if (player.getCity().getConstruction().fieldId == cityField_.getId() && player.getCity().getConstruction().isActive()) {
                    field = player.getCity().getConstruction().getBuilding();
                    cityMap.showActions(cityField_, field);
                } else {
                    BuildingListViewController chooseBuildingAlertDimView = new BuildingListViewController();
                    chooseBuildingAlertDimView.initForField(new ControllerConfig("building/buildingListViewController"), cityField_);
                    screen.show(DimView.wrap(chooseBuildingAlertDimView));
                }
            } else {
                cityMap.showActions(cityField_, field);
            }
        }
    }

    /**
     * Quick collect on a force touch. It does nothing when disabled in preferences or when the
     * touched field has no building. If the touched field is not ready, it opens the field info
     * instead. Otherwise it collects every collectable resource building in the city, not just the
     * touched one.
     */
    private void onForceTouched(Signal signal) {
        if (player.getPreferences().isQuickCollectDisabled()) {
            return;
        }
        CityField field = (CityField) signal.getData();

        Building field_ = player.getCity().getBuilding(field.getId());
        if (field_ == null)
            return;
        if (!field_.getProduction().isReady() || !player.getCity().getResource(field.getId()).isCollectable(player.getServerTime())) {
            FieldNavigator.open(this, (CityField) signal.getData(), FieldTab.GENERAL_INFO);
            cityMap.closeActionView();
            return;
        }
        for (Map.Entry<Integer, ResourceState> ee : player.getCity().getResources().entrySet()) {
            int buildingId = ee.getKey();
            Building resourceBuilding = player.getCity().getBuilding(buildingId);
            // Resource entries without a building are skipped. The effect needs both a production
            // and a mapped CollectType.
            if (resourceBuilding != null) {
                if (ee.getValue().isCollectable(player.getServerTime())) {
                    GameContext.getSession().getCollector().collect(buildingId);

                    if (resourceBuilding.getProduction() != null) {
                        CollectType collectType = CollectType.of(resourceBuilding.getProduction().getResourceType());
                        if (collectType != null) {
                            CityField resourceField = CityField.byId(buildingId);
                            requestCollectEffect((FieldComponent) getView().findActor(FieldComponent.actorName(resourceField)), collectType);
                        }
                    }
                }
            }
        }
    }

    /**
     * Shows the collected amount over a field. The label moves by -20*actualScale on y while
     * fading out over 1 s, then removes itself so labels do not pile up on cityMap.
     */
    private void showCollectNumber(int fieldId, int reward) {
        FieldComponent resourceField = cityMap.getFieldComponent(CityField.byId(fieldId));

        LabelConfig message = WidgetConfigs.createLabel(0, 0, (int) resourceField.getWidth(), 29, "y", "amountText", String.valueOf(reward));
        message.align = Alignment.CENTER;
        message.touchable = Touchable.disabled;
        Actor newActor = message.createActor(cityMap.getConfig());
        newActor.setX(resourceField.getX());
        // Centred vertically on the field. With y=200, height 100 and label height 29: 200+50-14.5
        // = 235.5.
        newActor.setY(resourceField.getY() + resourceField.getHeight() / 2 - newActor.getHeight() / 2);
        cityMap.addActor(newActor);
        newActor.addAction(
                Actions.sequence(
                        Actions.parallel(
                                Actions.moveBy(0, -20 * getConfig().actualScale, 1f, Interpolation.sine),
                                Actions.fadeOut(1f, Interpolation.sine)
                        ), new RemoveActorAction(this, newActor)
                )
        );
    }

    /**
     * The effect starts at the bottom-centre of the actor, in stage coordinates. The bus carries
     * it so a listener outside the map can draw it.
     */
    private void requestCollectEffect(Actor resourceFieldComponent, CollectType type) {
        Vector2 arg = resourceFieldComponent.localToStageCoordinates(new Vector2(resourceFieldComponent.getWidth() / 2f, 0));
        CollectEffectRequest requestArg = new CollectEffectRequest(type);
        requestArg.x = arg.x;
        requestArg.y = arg.y;
        GameContext.getEventDispatcher().dispatch(GameEvent.RequestCollectEffect, requestArg);
    }

    /**
     * Resource fields show the fortress level needed and get a dismiss hook. The bank shows the
     * VIP level constant. Other buildings show the fortress level.
     */
    private void showLockedAlert(CityField minCityField) {
        AlertBuilder alert = new AlertBuilder();
        alert.setTitle(Localization.get("ui", "city.field.lock.alert.title"));
            if (minCityField.isResourceField()) {
                alert.setMessage(Localization.get("ui", "city.field.resource.lock.alert.message", minCityField.getRequiredFortressLevel()));
                alert.setOnDismiss(new ResourceLockAlert(this));
            } else if (minCityField.getBuildingType() == BuildingType.BANK) {
                alert.setMessage(Localization.get("ui", "city.field.bank.lock.alert.message", minCityField.getBuildingType().getDisplayName(), GameConstants.get(ConstantKey.BANK_ACTIVATION_VIP_LEVEL)));
            } else {
                alert.setMessage(Localization.get("ui", "city.field.building.lock.alert.message", minCityField.getBuildingType().getDisplayName(), minCityField.getRequiredFortressLevel()));

        }

        screen.show(alert.build());
    }


    @Override
    public Highlight getHighlight(Object obj) {

        Highlight result = null;

        if (obj instanceof CityField) {
            CityField field = (CityField) obj;
            focusField(field);
            FieldComponent component = cityMap.getFieldComponent(field);
            if (field.getBuildingType() == BuildingType.WALL) {
                WallComponent dot = (WallComponent) component;

                result = Highlights.create(cityMap, dot.getGate());
            } else {
                result = Highlights.create(cityMap, component);
            }
        }

        return result;
    }

    private void registerEvents() {
        // Must list every event handled in onEvent.
        GameContext.getEventDispatcher().subscribe(this, GameEvent.VipLevelUp, GameEvent.BuildingChanged, GameEvent.ConstructionUpdated, GameEvent.StudyUpdated, GameEvent.TrainUpdated, GameEvent.ManufactureUpdated,
                GameEvent.CraftUpdated, GameEvent.TroopChanged, GameEvent.ResearchChanged, GameEvent.BrewUpdated, GameEvent.PrayUpdated, GameEvent.QuestGuidanceClicked, GameEvent.QueueBarComponentClicked, GameEvent.AdvisorUpdated,
                GameEvent.TroopCollected, GameEvent.RequestCollectNumberEffect

        );
    }

    @Override
    public void destroy() {
        super.destroy();
        // Without this the bus keeps delivering events to a disposed controller.
        GameContext.getEventDispatcher().removeListener(this);
    }

    @Override
    public void reload() {
        // Throws in debug builds. Other builds save the scroll position before the reload and
        // restore it afterwards.
        if (GameContext.getEnvironment().getBuildInfo().isDebug()) {
            throw new GameException("Don't use reload for CityViewController");
        }

        ScrollPosition afterOperation = new ScrollPosition();
        afterOperation.save(this.scrollView.getScrollPane());

        super.reload();

        afterOperation.restore(this.scrollView.getScrollPane());
    }

    @Override
    public boolean handleBack() {
        // Returns true only when an open action view was closed. It returns false before cityMap
        // exists.
        return cityMap != null && cityMap.closeActionView();
    }
}
