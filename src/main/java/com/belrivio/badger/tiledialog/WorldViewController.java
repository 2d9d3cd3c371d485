/*
 * Runs the world-map screen, with a full hex map and a minimap that take turns as the single
 * widget of one scroll container, plus two compass markers and a march control layered over it.
 * The miniMapShown flag decides which widget is showing and which coordinate mapping scrolling
 * uses. Game events and pooled UI events both arrive here. Tile clicks request tile data, and the
 * chosen action button goes through handleMarchAction, which acts on the shared selectedTile by
 * opening dialogs, calling the server or starting and relaying marches. Set-up runs in order:
 * init, then onModelLoaded builds both map widgets, then viewLoaded wires the buttons and
 * compasses, then create subscribes to game events.
 */
package com.belrivio.badger.tiledialog;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.belrivio.badger.GameContext;
import com.belrivio.badger.alliance.ui.AllianceRegionController;
import com.belrivio.badger.client.game.world.map.tile.TileActionType;
import com.belrivio.badger.common.ErrorCode;
import com.belrivio.badger.common.ResourceType;
import com.belrivio.badger.common.UncheckedException;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.common.model.CityBuildingType;
import com.belrivio.badger.common.model.Resources;
import com.belrivio.badger.common.model.army.March;
import com.belrivio.badger.common.model.item.Item;
import com.belrivio.badger.common.model.map.HexMap;
import com.belrivio.badger.common.model.map.MapSector;
import com.belrivio.badger.common.model.map.TerritoryStatus;
import com.belrivio.badger.common.model.map.tile.Tile;
import com.belrivio.badger.common.model.map.tile.TileRecord;
import com.belrivio.badger.common.model.map.tile.TileType;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.actionbutton.data.ActionButtonData;
import com.belrivio.badger.actionbutton.view.ActionButtonGroup;
import com.belrivio.badger.dialog.Dialog;
import com.belrivio.badger.dialog.DialogBuilder;
import com.belrivio.badger.event.EventHandler;
import com.belrivio.badger.event.GameEvent;
import com.belrivio.badger.flow.PooledEventHandler;
import com.belrivio.badger.flow.PooledUiEvent;
import com.belrivio.badger.flow.UiEventType;
import com.belrivio.badger.hud.menu.ItemUsePopup;
import com.belrivio.badger.time.GameClock;
import com.belrivio.badger.map.tile.ArrowMarkerView;
import com.belrivio.badger.map.tile.CapitalMarkerView;
import com.belrivio.badger.map.tile.MinimapView;
import com.belrivio.badger.map.tile.ThroneDialog;
import com.belrivio.badger.map.tile.ThroneRecordView;
import com.belrivio.badger.map.tile.WorldMapView;
import com.belrivio.badger.march.view.LongPressLearningController;
import com.belrivio.badger.march.view.MarchInfoView;
import com.belrivio.badger.mail.list.MailComposeController;
import com.belrivio.badger.navigation.FullScreenController;
import com.belrivio.badger.navigation.PopupController;
import com.belrivio.badger.player.detail.PlayerDetailController;
import com.belrivio.badger.screen.stack.ViewController;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.ui.actors.UiNode;
import com.belrivio.badger.ui.actors.ViewSpec;
import com.belrivio.badger.ui.actors.ZoomScrollElement;
import com.belrivio.badger.ui.widgets.ScrollContainer;
import com.belrivio.badger.ui.widgets.TextLabel;
import com.belrivio.badger.ui.widgets.ToastPopup;

/**
 * Serves as a listener of two kinds: pooled UI events from its child views and game events from
 * the global dispatcher, each with its own onEvent overload.
 */
public class WorldViewController extends ViewController implements PooledEventHandler, EventHandler {
    /**
     * The session player, cached in init; its preferences, marches, city and alliance feed most
     * decisions below.
     */
    PlayerState player;
    /**
     * True while the minimap is the scroll pane's widget; scrollToPosition and the event handlers
     * read it to pick minimap or world-map coordinates.
     */
    boolean miniMapShown;

    /**
     * The tile most recently selected; handleMarchAction, showTileInfo and startMarch read it with
     * no null check, so an action only works after a tile has been selected.
     */
    Tile selectedTile;

    ScrollContainer mapScrollView;
    WorldMapView worldWidget;
    MinimapView miniMapWidget;
    TextLabel pointActor;

    LongPressLearningController marchControl;
    ArrowMarkerView cityCompass;
    CapitalMarkerView capitalCompass;

    /**
     * The action attached to capitalCompass in viewLoaded, kept as a field.
     */
    private CapitalCompassAction compassRotationAction;

    /**
     * GameClock time of the last stop; it starts at 0, so the first start recenters on the
     * player's city once the clock is past 300.
     */
    private int lastUpdateTime;

    /**
     * Receives events this controller forwards upward, such as ENTER_CITY_CLICKED.
     */
    private PooledEventHandler parentListener;

    /**
     * Must run before the view is built, because later methods use player and parentListener
     * without checks.
     */
    public void init(ViewKey key, PooledEventHandler parentListener) {
        super.init(key);
        player = GameContext.getSession().getPlayer();
        this.parentListener = parentListener;
    }

    @Override
    protected void onModelLoaded(ViewSpec viewModel) {
        super.onModelLoaded(viewModel);

        // The scroll element's widget becomes the root of the full world-map view built below.
        ZoomScrollElement se = getViewModel().findNodeOfType("scrollView", ZoomScrollElement.class);
        miniMapWidget = new MinimapView(getViewModel().findContainerNode("miniMapView"));
        miniMapWidget.setup(this);
        // The minimap spec takes the widget's own size before build.
        miniMapWidget.getSpec().width = miniMapWidget.getWidth();
        miniMapWidget.getSpec().height = miniMapWidget.getHeight();
        miniMapWidget.build();

        worldWidget = new WorldMapView(se.widget);
        worldWidget.init(this);
        // Map size in spec units: 150 per column and 120 × ROW_HEIGHT per row, so a map 100
        // columns wide gives a width of 15000.
        worldWidget.getSpec().width = 150.0F * GameContext.getWorld().getMap().getWidth();
        worldWidget.getSpec().height = 120.0F * HexMap.ROW_HEIGHT * GameContext.getWorld().getMap().getHeight();
        worldWidget.build();

        // Starts in full-map mode, so the first scroll uses world coordinates.
        miniMapShown = false;
    }

    @Override
    public void viewLoaded() {
        super.viewLoaded();

        mapScrollView = (ScrollContainer) getView().findActor("scrollView");

        // Applies the pending scroll and lays the pane out now, so the scroll view's width and
        // height are valid before the minimap reads them.
        mapScrollView.getScrollPane().updateVisualScroll();
        mapScrollView.getScrollPane().layout();

        // The minimap gets the viewport size, truncated to whole pixels.
        miniMapWidget.setViewSize((int) mapScrollView.getWidth(), (int) mapScrollView.getHeight());
        miniMapWidget.applyLayout(getViewModel());

        // Each button listener holds this controller and calls back into it.
        getView().findActor("moveMyCity").addListener(new MyCityButtonListener(this));
        getView().findActor("movePoint").addListener(new WorldMapPointClickListener(this));
        getView().findActor("bookmark").addListener(new BookmarkOpenListener(this));
        getView().findActor("miniMap").addListener(new ToggleClickListener(this));
        getView().findActor("worldMap").addListener(new WorldMapClickListener(this));
        pointActor = (TextLabel) getView().findActor("point");
        // Attached as an action, so it runs in the label's act cycle each frame.
        pointActor.addAction(new PointCoordinatesUpdater(this));

        cityCompass = new ArrowMarkerView(new ViewKey("main/world/cityCompassView"), this);
        cityCompass.build();
        cityCompass.applyLayout(getViewModel());
        // addActorAfter puts the compass directly after the scroll view, so it draws above the
        // map.
        getView().addActorAfter(mapScrollView, cityCompass);

        capitalCompass = new CapitalMarkerView(new ViewKey("main/world/capitalCompassView"), this);
        capitalCompass.build();
        capitalCompass.applyLayout(getViewModel());
        getView().addActorAfter(mapScrollView, capitalCompass);

        // angles (in degrees) of the view's diagonals, used to place the compass arrows on the view edges
        float angleBase = (float) Math.atan2(-mapScrollView.getHeight(), -mapScrollView.getWidth());
        // This converts radians to degrees. For an 800x600 view,
        // atan2(-600, -800) is about -143.13°, which gives 36.87° here. The other corners then
        // come out as 143.13°, 216.87° and 323.13°.
        float angleLeftBottom = 180 + MathUtils.radiansToDegrees * angleBase;
        // Keeps the angle within 0 to 360 degrees.
        while (angleLeftBottom < 0) {
            angleLeftBottom += 360;
        }
        while (angleLeftBottom > 360) {
            angleLeftBottom -= 360;
        }
        // The other three diagonals mirror the first one across the vertical and horizontal axes.
        float angleRightBottom = 180 - angleLeftBottom;
        float angleRightUp = 180 + angleLeftBottom;
        float angleLeftUp = 360 - angleLeftBottom;

        // Both compasses get the same four diagonal angles.
        cityCompass.addAction(new CityCompassAction(this, angleLeftBottom, angleRightBottom, angleRightUp, angleLeftUp));
        compassRotationAction = new CapitalCompassAction(this, angleLeftBottom, angleRightBottom, angleRightUp, angleLeftUp);
        capitalCompass.addAction(compassRotationAction);

        // A rebuild builds a new march control, so the old one is destroyed and stops taking
        // events.
        if (marchControl != null)
            marchControl.destroy();
        // Created with this controller as its listener; MARCH_FINISHED later re-initialises its
        // view.
        marchControl = new LongPressLearningController();
        marchControl.init(new ViewKey("march/marchControlViewController"), this);
        marchControl.create();
        getView().addActor(marchControl.getView());

        // Runs last, after the view's actors exist, because it looks up infoButton.
        setupInfoButton();
    }

    @Override
    public void create() {
        super.create();
        // The subscription lasts until destroy removes this listener.
        GameContext.getEventDispatcher().subscribe(this,
                GameEvent.MarchUpdated, GameEvent.ConquestStatusUpdated, GameEvent.CityBuffChanged,
                GameEvent.GoToRegionInWorld, GameEvent.TutorialTileClicked,
                GameEvent.TutorialPlantationInfoClicked, GameEvent.TutorialFingerAdded,
                GameEvent.MarchEnergyUsed, GameEvent.AllianceKicked, GameEvent.AllianceQuit);
    }

    @Override
    public void start() {
        super.start();
        // For example, with lastUpdateTime 1000 the map recenters at clock 1301 but not at 1300.
        if (lastUpdateTime + 300 < GameClock.now()) {
            centerOnMyCity();
        }
    }

    @Override
    public void stop() {
        super.stop();
        // Marks the stop time that start compares against.
        lastUpdateTime = GameClock.now();
        worldWidget.hideTileActions();
        // Drops the server-side area subscriptions, with no arguments and no callback.
        GameContext.getServerApi().call("world/clearAreaSubscriptions", null, null);
        // Clears the local visible areas to match, using an empty array.
        player.getMarches().setVisibleAreas(new int[0]);
    }

    @Override
    public void destroy() {
        super.destroy();
        // Unsubscribes before the march control is destroyed, so no game event reaches a destroyed
        // control.
        GameContext.getEventDispatcher().removeListener(this);
        marchControl.destroy();
    }

    @Override
    public void onEvent(GameEvent event_type, Object param) {
        // Events not handled here fall to the default branch and do nothing.
        switch (event_type) {
            case MarchUpdated:
                worldWidget.refreshMarkers();
                marchControl.rebuild();
                break;
            case ConquestStatusUpdated:
                miniMapWidget.clearSectorGroups();
                break;
            case GoToRegionInWorld:
                // Passing true switches back to the world map first, so centerOnTile scrolls in
                // world coordinates.
                if (miniMapShown) {
                    toggleMiniMap(miniMapShown);
                }
                // The parameter must be a boxed Integer holding a packed tile id; any other type
                // fails the cast.
                centerOnTile((Integer) param, false);
                break;
            case AllianceVillageUpgradeStarted:
                worldWidget.updateMarchView();
                break;
            case MarchEnergyUsed:
                worldWidget.showEnergyEffect((Tile) param);
                break;
            case AllianceKicked:
            case AllianceQuit:
                worldWidget.resetMarch();
                break;
            case TutorialTileClicked:
                // The parameter is a packed tile id; it is unpacked and the tile fetched to become
                // the selection.
                selectedTile = GameContext.getWorld().getTile(Tile.unpackX((int) param), Tile.unpackY((int) param));
                worldWidget.showTileActions(selectedTile);
                break;
            case TutorialPlantationInfoClicked:
                ResourceTileDialog resourceTileDialog = new ResourceTileDialog();
                // Uses the tile set by an earlier TutorialTileClicked.
                resourceTileDialog.init(new ViewKey("main/tile/resourceTileInfoDialog"), selectedTile, this);
                stage.show(PopupController.createNormal(resourceTileDialog));
                break;
            case TutorialFingerAdded:
                // The parameter is cast to int and passed on to showSelection.
                worldWidget.showSelection((int) param);
                break;
            default:
                break;
        }
    }

    @Override
    public void onEvent(PooledUiEvent event) {
        // Each event's code is read as a packed tile id by the branches that use it.
        switch (event.getType()) {
            case TILE_CLICKED:
                // A normal tap on a tile goes through the tile request in teleportToTile.
                teleportToTile(event.getCode());
                break;
            case FORCE_TOUCHED:
                // A force touch requests the tile for moving, unless the player has turned force
                // touch off.
                if (!player.getPreferences().isForceTouchDisabled()) {
                    requestMoveToTile(event.getCode());
                }
                break;
            case ACTION_VIEW_SHOWN:
                ActionButtonGroup actionButton = (ActionButtonGroup) event.getData();
                // Scrolls so the newly shown action buttons are in view.
                mapScrollView.scrollToActor(actionButton);
                break;
            case TUTORIAL_ACTION_VIEW_SHOWN:
                centerOnTile(event.getCode(), true);
                break;
            case ACTION_SELECTED:
                // The action runs before the buttons are hidden; if it throws, the buttons stay
                // shown.
                handleMarchAction(((ActionButtonData) event.getData()).getTileAction());
                worldWidget.hideTileActions();
                break;
            case MARCH_FINISHED:
                marchControl.initView();
                break;
            case MINI_MAP_CLICKED:
            case MOVE_TO_WORLD_MAP_CLICKED:
                centerOnTile(event.getCode(), true);
                break;
            case MINI_MAP_MARK_CLICKED:
                // Passing the current flag switches back to the world map when the minimap is
                // showing, then centers with animation.
                toggleMiniMap(miniMapShown);
                centerOnTile(event.getCode(), true);
                break;
            case HIDE_TILE_ACTION_VIEW:
                worldWidget.hideTileActions();
                March march = GameContext.getWorld().getSelectedMarch();
                if (march != null) {
                    // The selected march is cleared only when its destination is the tile whose
                    // actions were hidden; -1 means no march is selected.
                    if (march.getDestination() == event.getCode()) {
                        GameContext.getWorld().setSelectedMarch(-1L);
                        marchControl.clearSelectedMarch();
                    }
                }
                break;
            case TILE_ALLIANCE_INFORMATION_CLICKED:
                handleBack();
                // The callback gets this controller twice, once as its owner and once as its
                // listener.
                GameContext.getSession().getAlliance().getAllianceInfo(event.getCode(), new AllianceInfoCallback(this, this));
                break;
            case TILE_USER_INFORMATION_CLICKED:
                handleBack();
                GameContext.getSession().getChat().fetchUserAppearance(event.getCode(), new PlayerInfoCallback(this, this));
                break;
            case TILE_ALLIANCE_REGION_LIST_CLICKED:
                handleBack();
                AllianceRegionController regionController = new AllianceRegionController();
                regionController.init(new ViewKey("alliance/allianceRegionViewController"));
                stage.show(FullScreenController.forScreen(regionController));
                break;
            default:
                break;
        }
    }

    @Override
    public void resume() {
        super.resume();
        // Returning to this screen always drops any march selection, here and in the march
        // control.
        GameContext.getWorld().setSelectedMarch(-1L);
        marchControl.clearSelectedMarch();
    }

    public void centerOnMyCity() {
        // Reads the player from the session again instead of the cached field.
        centerOnTile(GameContext.getSession().getPlayer().getCity().getTileId(), false);
    }

    /**
     * Unpacks the tile id, turns the hex coordinates into map coordinates and scrolls there.
     */
    public void centerOnTile(int target_id, boolean animated) {
        int x = Tile.unpackX(target_id);
        int y = Tile.unpackY(target_id);

        float pos_x = HexMap.hexX(x, y);
        float pos_y = HexMap.hexY(x, y);
        scrollToPosition(pos_x, pos_y, animated);
    }

    public void scrollToPosition(float x, float y, boolean animated) {
        float scroll_x;
        float scroll_y;

        // In the minimap, coordinates are scaled, and Y is flipped because scroll Y counts down
        // from the top; with a map height of 1000 and a scaled Y of 200, scroll Y is 800.
        if (miniMapShown) {
            scroll_x = x * miniMapWidget.getScaleX();
            scroll_y = y * miniMapWidget.getScaleY();
            scroll_y = miniMapWidget.getMapHeight() - scroll_y;
            mapScrollView.getScrollPane().setScrollX(scroll_x);
            mapScrollView.getScrollPane().setScrollY(scroll_y);
        } else {
            // Hex coordinates are scaled 200 across and 120 down, times the zoom scale, then half
            // the viewport times the actor scale is added. At scale 1 with an 800-wide view, hex X
            // 3 gives 3×200+400 = 1000.
            scroll_x = x * 200.0f * worldWidget.getZoom().getScale();
            scroll_y = y * 120.0f * worldWidget.getZoom().getScale();
            scroll_x += mapScrollView.getWidth() / 2.0f * worldWidget.getZoom().getActorScale();
            scroll_y += mapScrollView.getHeight() / 2.0f * worldWidget.getZoom().getActorScale();
            // A zero-size rectangle with both centre flags set centers the pane on the computed
            // point.
            mapScrollView.getScrollPane().scrollTo(scroll_x, scroll_y, 0, 0, true, true);
        }
        // When not animated, the visual scroll jumps straight to the target instead of easing
        // there.
        if (!animated) {
            mapScrollView.getScrollPane().updateVisualScroll();
        }
    }

    public void teleportToTile(int tile_id) {
        // Fixes the scroll at its current visual position, which stops any scroll still in
        // progress before the tile is requested.
        mapScrollView.getScrollPane().setScrollX(mapScrollView.getScrollPane().getVisualScrollX());
        mapScrollView.getScrollPane().setScrollY(mapScrollView.getScrollPane().getVisualScrollY());
        GameContext.getWorld().requestTile(Tile.unpackX(tile_id), Tile.unpackY(tile_id), new TileSelectListener(this));
    }

    /** Centres the map on the freshly loaded selected tile and shows its actions. */
    void updateSelection() {
        centerOnTile(selectedTile.getId(), true);
        worldWidget.showTileActions(selectedTile);
    }

    private void requestMoveToTile(int tile_id) {
        // Same request as teleportToTile but with a different listener, and the scroll is not
        // stopped.
        GameContext.getWorld().requestTile(Tile.unpackX(tile_id), Tile.unpackY(tile_id), new TileUpdateListener(this));
    }

    private void handleMarchAction(TileActionType action) {
        switch (action) {
            case INFO:
                showTileInfo();
                break;
            case MARCH:
            case ATTACK:
            case REINFORCEMENT:
                startMarch(action);
                break;
            case MINING:
                // -1 stands for no selected march.
                long marchId = GameContext.getWorld().getSelectedMarch() == null ? -1L : GameContext.getWorld().getSelectedMarch().getId();
                // The tile's resources are read at the player's count value.
                Resources resources = selectedTile.getPlantationState().resourcesAt(player.getCount());

                int fortressLevel = player.getCity().getBuildingLevel(CityBuildingType.FORTRESS);
                int fortressRequirementLevel = 0;

                // The first nonzero resource, checked in the order wood, stone, ore, sets the
                // required fortress level. For example, wood 0 and stone 50 use the stone unlock
                // level; with none left the requirement stays 0 and mining starts directly.
                if (resources.wood > 0) {
                    fortressRequirementLevel = ResourceType.WOOD.getUnlockLevel();
                } else if (resources.stone > 0) {
                    fortressRequirementLevel = ResourceType.STONE.getUnlockLevel();
                } else if (resources.ore > 0) {
                    fortressRequirementLevel = ResourceType.ORE.getUnlockLevel();
                }

                // Below the requirement, a warning is shown, and only confirming it runs the
                // mining task for marchId.
                if (fortressLevel < fortressRequirementLevel) {
                    Dialog dialog = new DialogBuilder()
                            .setTitle(Localizer.translate("ui", "march.mining"))
                            .setMessage(Localizer.translate("ui", "march.mining.warningMessage", fortressRequirementLevel))
                            .setView(Dialog.DISMISS_VIEW)
                            .setConfirmAction(new StartMiningTask(this, marchId))
                            .build();
                    stage.show(dialog);
                } else {
                    startMarch(TileActionType.MINING);
                }

                break;
            case SCOUT:
                // A captured site with a building below the protect level throws an error-code
                // exception, which leaves this handler.
                if (selectedTile.hasBuilding() && (selectedTile.getSiteState().getCapture() != null
                        && selectedTile.getSiteState().getCapture().isBelowProtectLevel(player.getCount()))) {
                    throw ErrorCode.MARCH_PROTECTED_REGION.toException();
                }

                // Scouting goes ahead when there is no scout march or the scout's high id equals
                // the player's id; otherwise an alert is shown.
                if (player.getMarches().getScout() == null || player.getMarches().getScout().getHighId() == player.getId()) {
                    GameContext.getSession().getMarch().scoutMarch(selectedTile);
                } else {
                    DialogBuilder b = new DialogBuilder();
                    b.setTitle(Localizer.translate("ui", "march.scout.alert.title"));
                    b.setMessage(Localizer.translate("ui", "march.scout.alert.message"));
                    stage.show(b.build());
                }
                break;
            case LEGION_INFO:
                long camp_id;
                // For a capital, shows the player's stationed march there with the lowest id, or
                // nothing if there is none, then returns without reaching the legion view.
                if (selectedTile.getType() == TileType.CAPITAL) {
                    March selected_march = null;

                    // the stationed march on this tile with the lowest id
                    for (March march : player.getMarches().getAllMarches()) {
                        if (march.isStationary()) {
                            if (march.getDestination() == selectedTile.getId()) {
                                // With stationed marches 12 and 7 on the tile, 7 is chosen.
                                if (selected_march == null || selected_march.getId() > march.getId()) {
                                    selected_march = march;
                                }
                            }
                        }
                    }

                    if (selected_march != null) {
                        MarchInfoView marchInfoController = new MarchInfoView();
                        marchInfoController.initWithSelected(new ViewKey("march/marchViewController"), selected_march, selectedTile);
                        stage.show(PopupController.createNormal(marchInfoController));
                    }
                    return;
                } else {
                    // Sites and plantations take the camp id from their stationed march; any other
                    // tile type throws.
                    switch (selectedTile.getType()) {
                        case SITE:
                            camp_id = selectedTile.getSiteState().getMarch().getId();
                            break;
                        case PLANTATION:
                            camp_id = selectedTile.getPlantationState().getStationedMarch().getId();
                            break;
                        default:
                            throw new UncheckedException();
                    }
                }

                // Fully qualified because the imported MarchInfoView has the same simple name.
                com.belrivio.badger.client.views.legion.controller.MarchInfoView marchView = new com.belrivio.badger.client.views.legion.controller.MarchInfoView();
                marchView.initMarch(new ViewKey("legion/legionInfoViewController"), camp_id, selectedTile);
                stage.show(PopupController.createNormal(marchView));
                break;
            case DEFENSE_STATUS:
                showDefenseStatus();
                break;
            case UPGRADE:
                // No TileRecord entry for the next level means the tile is at its highest level, so
                // only the max-level dialog is shown.
                if (TileRecord.findById(selectedTile.getDataId() + 1) == null) {
                    Dialog dMax = new DialogBuilder()
                            .setView(Dialog.CONFIRM_VIEW)
                            .setTitle(Localizer.translate("ui", "dialog.ok"))
                            .setMessage(Localizer.translate("ui", "villageTile.state.maxLevel"))
                            .build();
                    stage.show(dMax);
                } else {
                    // The upgrade continues in the callback once the conqueror name arrives.
                    GameContext.getServerApi().getConquerorName(selectedTile.getId(), new AllianceUpgradeCallback(this, this));
                }
                break;
            case MESSAGE:
                MailComposeController compose = new MailComposeController();
                compose.init(new ViewKey("mail/mailWriteViewController"));
                // Mail goes to the capturing user if the site is captured, otherwise to the owner
                // of the march stationed there.
                if (selectedTile.getSiteState().getCapture() == null) {
                    compose.setPresetReceiver(selectedTile.getSiteState().getMarch().getUserName());
                } else {
                    compose.setPresetReceiver(selectedTile.getSiteState().getCapture().getUserName());
                }
                stage.show(PopupController.createNormal(compose));
                break;
            case ENTER_CITY:
                // Forwarded to the parent with code 0.
                PooledUiEvent.dispatch(parentListener, UiEventType.ENTER_CITY_CLICKED, 0);
                break;
            case MOVE_CITY:
                MapSector map_sector = GameContext.getWorld().getMap().getRegion(selectedTile.getX(), selectedTile.getY());
                // Moving is allowed when the sector count is 5 or less, or when the player's
                // alliance holds the upgrade item for this sector; a count of 6 without the item
                // throws.
                if (map_sector.getCount() <= 5 ||
                        (GameContext.getSession().getPlayer().getAlliance().hasAlliance()
                                && GameContext.getSession().getPlayer().getAlliance().getAlliance().hasUpgradeItem(map_sector.getId()))) {
                    ItemUsePopup teleportView = new ItemUsePopup();
                    // The teleport item popup runs MoveCityTask with the target sector when the
                    // item is used.
                    teleportView.setup(Item.ITEM_TELEPORT_TARGET, new MoveCityTask(this, map_sector), null, true);
                    stage.show(PopupController.createNormal(teleportView));
                } else {
                    throw ErrorCode.WORLD_MOVE_FAILED.toException();
                }
                break;
            case INVALID_MARCH:
            case INVALID_ATTACK:
                // The generic alert appears unless the player has no alliance and the target is a
                // capital; that case gets the no-alliance message.
                if (player.getAlliance().hasAlliance() || selectedTile.getType() != TileType.CAPITAL) {
                    DialogBuilder b = new DialogBuilder();
                    b.setTitle(Localizer.translate("ui", "march.alert.title"));
                    b.setMessage(Localizer.translate("ui", "march.alert.message"));
                    stage.show(b.build());
                } else {
                    DialogBuilder b = new DialogBuilder();
                    b.setTitle(Localizer.translate("ui", "march.alert.title"));
                    b.setMessage(Localizer.translate("ui", "march.alert.noAlliance.message"));
                    stage.show(b.build());
                }
                break;
            case INVALID_SCOUT:
                // Invalid scouts always get the no-alliance message.
                DialogBuilder b = new DialogBuilder();
                b.setTitle(Localizer.translate("ui", "march.alert.title"));
                b.setMessage(Localizer.translate("ui", "march.alert.noAlliance.message"));
                stage.show(b.build());
                break;
            case RECORD:
                ThroneRecordView recordView = new ThroneRecordView();
                recordView.init(new ViewKey("main/world/throneRecordDialog"), selectedTile);
                stage.show(PopupController.createNormal(recordView));
                break;
            default:
                break;
        }
    }

    private void showDefenseStatus() {
        // Loads the defenders asynchronously; the callback shows the result.
        GameContext.getSession().getCapital().loadDefenderDetails(selectedTile.getId(), new DefenseStatusCallback(this, this));
    }

    /**
     * Chooses the info dialog by tile type; tile types not listed show nothing.
     */
    final void showTileInfo() {
        switch (selectedTile.getType()) {
            case PLANTATION:
                ResourceTileDialog resourceTileDialog = new ResourceTileDialog();
                resourceTileDialog.init(new ViewKey("main/tile/resourceTileInfoDialog"), selectedTile, this);
                stage.show(PopupController.createNormal(resourceTileDialog));
                break;
            case CAPITAL:
                // A shielded capital opens the throne dialog; otherwise it opens the conquest
                // dialog.
                if (selectedTile.getCapitalState().isShielded()) {
                    ThroneDialog throneDialog = new ThroneDialog();
                    throneDialog.init(new ViewKey("main/tile/throneTileInfoDialog"), selectedTile);
                    stage.show(PopupController.createNormal(throneDialog));
                } else {
                    ConquestDialog dialog = new ConquestDialog();
                    dialog.init(new ViewKey("main/tile/capitalTileInfoDialog"), selectedTile, this);
                    stage.show(PopupController.createNormal(dialog));
                }
                break;
            case SITE:
                // A site with a building opens the capturing player's full-screen profile; an
                // empty site shows its resource breakdown.
                if (selectedTile.hasBuilding()) {
                    PlayerDetailController pc = new PlayerDetailController();
                    pc.enterWithInfo(new ViewKey("player/playerViewController"), selectedTile.getSiteState().getCapture());
                    stage.show(FullScreenController.forScreen(pc));
                } else {
                    ResourceBreakdownDialog resourceDialog = new ResourceBreakdownDialog();
                    resourceDialog.init(new ViewKey("main/tile/siteTileInfoDialog"), selectedTile);
                    stage.show(PopupController.createNormal(resourceDialog));
                }
                break;
            case BARBARIAN_CAMP:
                CampInfoView infoView = new CampInfoView();
                infoView.init(new ViewKey("main/tile/barbarianTileInfoDialog"), selectedTile);
                stage.show(PopupController.createNormal(infoView));
                break;
            case VILLAGE:
                // Village info needs the conqueror name first, so the dialog opens in the
                // callback.
                GameContext.getServerApi().getConquerorName(selectedTile.getId(), new VillageInfoCallback(this, this));
                break;
            case INFLUENCER:
                TileInfoDialog tileInfoDialog = new TileInfoDialog();
                tileInfoDialog.init(new ViewKey("main/tile/influencerTileInfoDialog"), selectedTile);
                stage.show(PopupController.createNormal(tileInfoDialog));
                break;
            default:
                break;
        }
    }

    void startMarch(TileActionType action) {
        // Sites only check the protect level, which throws; other tiles check adjacency instead.
        if (selectedTile.getType() == TileType.SITE) {
            if (selectedTile.hasBuilding() && (selectedTile.getSiteState().getCapture() != null
                    && selectedTile.getSiteState().getCapture().isBelowProtectLevel(player.getCount()))) {
                throw ErrorCode.MARCH_PROTECTED_REGION.toException();
            }
        } else {
            // When the map requires adjacency at this tile and isTileBlocked returns false, a
            // warning is shown and the march stops there.
            if (GameContext.getWorld().getMap().requiresAdjacency(selectedTile.getX(), selectedTile.getY()) &&
                    !player.getMarches().isTileBlocked(GameContext.getWorld().getMap(), selectedTile.getId())) {
                Dialog dialog = new DialogBuilder()
                        .setView(Dialog.CONFIRM_VIEW)
                        .setTitle(Localizer.translate("ui", "dialog.warning"))
                        .setMessage(Localizer.translate("ui", "march.region.notAdjacent"))
                        .build();
                stage.show(dialog);
                return;
            }
        }

        March relay = GameContext.getWorld().getSelectedMarch();
        // With no selected march, or for a reinforcement, the march set-up view opens; otherwise
        // the selected march is relayed.
        if (action == TileActionType.REINFORCEMENT || relay == null) {
            MarchInfoView marchInfoController = new MarchInfoView();
            marchInfoController.initWithMarch(new ViewKey("march/marchViewController"), selectedTile);
            stage.show(PopupController.createNormal(marchInfoController));
        } else {
            // A relay is refused with a toast when the march already targets this tile or is still
            // moving.
            if (relay.getDestination() == selectedTile.getId()) {
                ToastPopup.show(Localizer.translate("ui", "march.relay.sameTile"));
            } else if (!relay.isStationary()) {
                ToastPopup.show(Localizer.translate("ui", "march.relay.moving"));
            } else {
                // A capital protected at the player's count and held by another alliance only
                // shows a warning.
                if (selectedTile.getCapitalState() != null && player.getAlliance() != null &&
                        selectedTile.getCapitalState().getStatus(player.getCount()) == TerritoryStatus.PROTECTED &&
                        selectedTile.getCapitalState().getCaptor() != player.getAlliance().getAllianceId()) {
                    stage.showWarning(Localizer.translate("ui", "march.dialog.protected"));
                } else {
                    int villageId = selectedTile.getId();
                    // If the city is protected and the march is protecting this tile, a dialog
                    // asks first and its confirm runs ShowReportTask; otherwise the relay starts
                    // at once.
                    if (player.getCity().isCityProtected() && player.getMarches().isProtecting(villageId)) {
                        Dialog dialog = new DialogBuilder()
                                .setView(Dialog.DISMISS_VIEW)
                                .setTitle(Localizer.translate("ui", "dialog.ok"))
                                .setMessage(Localizer.translate("ui", "march.protect.remove.alert"))
                                .setConfirmAction(new ShowReportTask(this, relay))
                                .build();
                        stage.show(dialog);
                    } else {
                        GameContext.getSession().getMarch().relayMarch(relay, selectedTile);
                    }
                }
            }
        }
    }

    private void setupInfoButton() {
        Actor infoButton = getView().findActor("infoButton");
        // The info button is hidden from fortress level 7 up; at level 6 it still shows.
        if (GameContext.getSession().getPlayer().getCity().getBuildingLevel(CityBuildingType.FORTRESS) > 6) {
            infoButton.setVisible(false);
        } else {
            infoButton.addListener(new InfoClickListener(this));
            // The guide shows once, posted to the next frame, when first-time mode is off and the
            // guide hasn't been shown.
            if (!player.getPreferences().isFirstTimeEnabled() && !GameContext.getPreferences().getGamePrefs().isWorldGuideShown()) {
                Gdx.app.postRunnable(new WorldGuideTask(this));
            }
        }
    }

    final void showWorldGuide() {
        GuideDialog guideDialog = new GuideDialog();
        guideDialog.init(new ViewKey("main/world/worldGuideViewController"));
        // Shown with stage.show directly, not wrapped in a popup controller.
        stage.show(guideDialog);
    }

    /**
     * The argument is the current minimap state: true switches to the world map, false switches to
     * the minimap, so callers pass miniMapShown to toggle.
     */
    void toggleMiniMap(boolean showMiniMap) {
        float scrollX, scrollY;
        float mapX, mapY;
        float initialOffsetX, initialOffsetY;
        if (showMiniMap) {
            // The world map allows zoom from 0.7 to 1.0 and resets to 1.0.
            mapScrollView.setMinScale(0.7f);
            mapScrollView.setMaxScale(1.0f);
            mapScrollView.applyZoom(1.0f);

            // The minimap's view cell is read before it is hidden, so the world map can center on
            // the same place.
            int[] point = miniMapWidget.getViewCell();
            miniMapWidget.onHide();
            mapScrollView.getScrollPane().setWidget(worldWidget);
            mapScrollView.getScrollPane().layout();

            // Same centering formula as the world branch of scrollToPosition.
            initialOffsetX = HexMap.hexX(point[0], point[1]) * 200.0f;
            initialOffsetY = HexMap.hexY(point[0], point[1]) * 120.0f;
            initialOffsetX *= worldWidget.getZoom().getScale();
            initialOffsetY *= worldWidget.getZoom().getScale();
            scrollX = initialOffsetX + mapScrollView.getScrollPane().getWidth() / 2.0f * worldWidget.getZoom().getActorScale();
            scrollY = initialOffsetY + mapScrollView.getScrollPane().getHeight() / 2.0f * worldWidget.getZoom().getActorScale();

            // Smooth scrolling is off while jumping, so the switch shows no scroll animation; it
            // is turned back on afterwards.
            mapScrollView.setSmoothScrolling(false);
            mapScrollView.getScrollPane().scrollTo(scrollX, scrollY, 0, 0, true, true);
            mapScrollView.getScrollPane().updateVisualScroll();
            mapScrollView.setSmoothScrolling(true);
            miniMapShown = false;
        } else {
            // The minimap is fixed at scale 1.0.
            mapScrollView.setMinScale(1.0f);
            mapScrollView.setMaxScale(1.0f);
            mapScrollView.applyZoom(1.0f);

            // The world map's center is mapped into minimap coordinates with the same Y flip as
            // scrollToPosition.
            mapX = HexMap.hexX(worldWidget.getCenterX(), worldWidget.getCenterY()) * miniMapWidget.getScaleX();
            mapY = HexMap.hexY(worldWidget.getCenterX(), worldWidget.getCenterY()) * miniMapWidget.getScaleY();
            scrollX = mapX;
            scrollY = miniMapWidget.getMapHeight() - mapY;

            miniMapWidget.refresh();
            mapScrollView.setSmoothScrolling(false);
            // The minimap is refreshed before it becomes the widget, and laid out before the
            // scroll is set.
            mapScrollView.getScrollPane().setWidget(miniMapWidget);
            mapScrollView.getScrollPane().layout();
            mapScrollView.getScrollPane().setScrollX(scrollX);
            mapScrollView.getScrollPane().setScrollY(scrollY);
            mapScrollView.getScrollPane().updateVisualScroll();
            mapScrollView.setSmoothScrolling(true);
            miniMapShown = true;
        }
    }

    @Override
    public boolean handleBackSecondary() {
        // The back press counts as handled when hiding the tile action buttons reports true.
        return worldWidget.hideTileActions();
    }
}
