package com.belrivio.badger.army;

import static org.junit.Assert.assertNotNull;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.belrivio.badger.city.building.BuildingActionType;
import com.belrivio.badger.flow.ActionDispatcher;
import com.belrivio.badger.screen.stack.BadgerStage;
import com.belrivio.badger.city.building.CityBuildingActor;
import com.belrivio.badger.common.model.CityBuildingType;
import com.belrivio.badger.common.model.CityField;
import com.belrivio.badger.common.model.player.CityBuildings;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.common.model.player.ResourceBuilding;
import com.belrivio.badger.common.serialization.JsonSerializer;
import com.belrivio.badger.city.CityPlay;

import host.console.Screen;
import host.device.Device;
import host.server.GameServerStandIn;

import org.junit.Before;

import java.lang.reflect.Field;
import java.util.Map;

/** The start into the city of a player who already has the buildings a job needs; and the taps that open a building's screen. */
public abstract class BuildingStart extends CityPlay {

    @Override
    protected final void setUpNewPlayer(GameServerStandIn.Player player) {
        // requests of the start that other parts answer; until they do, a bare acknowledgement
        // keeps their error dialogs off the screens these tests open
        for (String request : new String[]{"account/addPushNotificationReceiver", "reward/getPeriodicRewardUpdateInfo"}) {
            if (!server.handles(request)) {
                server.handle(request, r -> null);
            }
        }
        prepare(player);
    }

    /** Sets up the new player's city (buildings, gems, troops) before the game reads it; here the guest's one building of startWith. */
    protected void prepare(GameServerStandIn.Player player) {
        if (startBuilding != null && player.id == 1) {
            build(player, startBuilding, startBuildingId);
        }
    }

    /** The shared models read their data files from the start (a test names the building it starts with before the server runs). */
    @Before
    public void dataFiles() {
        GameServerStandIn.dataFiles();
    }

    private CityBuildingType startBuilding;
    private int startBuildingId;

    /** Starts in the city of a guest who has this building (its id gives the level). */
    protected Device startWith(CityBuildingType type, int buildingId) throws Exception {
        startBuilding = type;
        startBuildingId = buildingId;
        return startInCity();
    }

    /** Starts in the city of a guest who has this building, and opens the building's screen of this action. */
    protected Device startAt(CityBuildingType type, int buildingId, BuildingActionType action) throws Exception {
        Device device = startWith(type, buildingId);
        openBuilding(device, type, action);
        return device;
    }

    /** Taps the actor where nothing lies over it (a city dweller's bubble may cover its middle). */
    public static void tapUncovered(Device device, Actor actor) {
        float[][] points = {{0.5f, 0.5f}, {0.5f, 0.2f}, {0.2f, 0.2f}, {0.8f, 0.2f}, {0.5f, 0.8f}, {0.2f, 0.8f}, {0.8f, 0.8f}};
        for (float[] point : points) {
            Vector2 at = actor.localToStageCoordinates(new Vector2(actor.getWidth() * point[0], actor.getHeight() * point[1]));
            Actor hit = device.stage().hit(at.x, at.y, true);
            if (hit != null && hit.isDescendantOf(actor)) {
                Vector2 screen = device.stage().stageToScreenCoordinates(at);
                device.tapScreen(screen.x, screen.y);
                device.waitSeconds(0.5f);
                return;
            }
        }
        device.tap(actor);
        device.waitSeconds(0.5f);
    }

    /** Whether a tap at the middle of the actor reaches it. */
    private static boolean hittable(Device device, Actor actor) {
        if (actor.getStage() == null) {
            return false;
        }
        Vector2 at = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
        Actor hit = device.stage().hit(at.x, at.y, true);
        return hit != null && hit.isDescendantOf(actor);
    }

    /** What the building's action button does, for the buildings the city cannot show (a tap reaches it in every other case). */
    private static void dispatch(Device device, CityField field, BuildingActionType action) {
        BadgerStage stage = (BadgerStage) device.stage();
        Gdx.app.postRunnable(() -> ActionDispatcher.handleAction(stage.getRootController(), field, action));
        device.waitSeconds(1f);
    }

    /** Drags the city in strokes of at most 200 pixels, each begun on the screen, until the actor is near the screen's middle. */
    protected static void bringNearCentre(Device device, Actor actor) {
        View view = ((AndroidGraphics) Gdx.graphics).getView();
        for (int i = 0; i < 10 && actor.getStage() != null; i++) {
            Vector2 centre = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
            Vector2 at = actor.getStage().stageToScreenCoordinates(centre);
            float dx = Math.max(-200, Math.min(200, view.getWidth() / 2f - at.x));
            float dy = Math.max(-200, Math.min(200, view.getHeight() / 2f - at.y));
            if (Math.abs(dx) < 120 && Math.abs(dy) < 120) {
                return;
            }
            float x0 = view.getWidth() / 2f - dx / 2;
            float y0 = view.getHeight() / 2f - dy / 2;
            long down = SystemClock.uptimeMillis();
            view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x0, y0, 0));
            device.frame();
            for (int step = 1; step <= 10; step++) {
                view.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 30L, MotionEvent.ACTION_MOVE, x0 + dx * step / 10, y0 + dy * step / 10, 0));
                device.frame();
            }
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + 330, MotionEvent.ACTION_UP, x0 + dx, y0 + dy, 0));
            device.frame();
            device.waitSeconds(0.5f);
        }
    }

    /** Sets a private field of a model (a state the rules reach only with time, such as a matured deposit). */
    protected static void set(Object model, String name, Object value) {
        try {
            Field field = model.getClass().getDeclaredField(name);
            field.setAccessible(true);
            field.set(model, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Puts a level 1 house (500 troops' housing) on a resource field of the new player's city. */
    protected static void house(GameServerStandIn.Player player, int fieldId) {
        try {
            player.state.getCity().getResourceBuildings().put(fieldId, JsonSerializer.fromJson("{\"id\": 2801}", ResourceBuilding.class));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Reads a private field of a model. */
    @SuppressWarnings("unchecked")
    protected static <T> T get(Object model, String name) {
        try {
            Field field = model.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return (T) field.get(model);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Gives the new player troops of a troop id. */
    protected static void troops(GameServerStandIn.Player player, int troopId, int count) {
        BuildingStart.<Map<Integer, Integer>>get(player.state.getArmy(), "troopCounts").put(troopId, count);
    }

    /** The guest's state in the server stand-in. */
    @Override
    protected PlayerState serverState() {
        // the guest is the server's first player
        PlayerState state = server.player(1).state;
        state.linkAll();
        return state;
    }

    /** Puts a building of the given id (type and level) on its field in the new player's city. */
    @SuppressWarnings("unchecked")
    protected static void build(GameServerStandIn.Player player, CityBuildingType type, int buildingId) {
        try {
            Field buildings = CityBuildings.class.getDeclaredField("buildings");
            buildings.setAccessible(true);
            ((Map<Integer, Integer>) buildings.get(player.state.getCity())).put(CityField.findByBuildingType(type).getId(), buildingId);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Taps the building in the city, then its action button. */
    protected static void openBuilding(Device device, CityBuildingType type, BuildingActionType action) {
        CityField field = CityField.findByBuildingType(type);
        Actor building = Screen.find(device.stage(), CityBuildingActor.buildingKey(field));
        if (building == null) {
            System.out.println("[test] no " + CityBuildingActor.buildingKey(field) + " on the screen: the action is dispatched");
            // until the city view shows its buildings: what the building's action button does
            dispatch(device, field, action);
            return;
        }
        // the action's button, named after the action, shows the action's name; a tap may first
        // only wake the building (its activation), so a second tap opens the buttons
        Actor button = null;
        for (int i = 0; i < 3 && button == null; i++) {
            if (i > 0) {
                closeStartPopups(device); // a late answer of the start may have opened a popup over the city
            }
            bringNearCentre(device, building);
            tapUncovered(device, building);
            button = Screen.find(device.stage(), "actionButton" + action.name());
        }
        if (button == null) {
            System.out.println(Screen.describe(device.stage()));
        }
        assertNotNull("no action " + action, button);
        // the buttons open around the building: one may lie past the view's edge
        if (!hittable(device, button)) {
            bringNearCentre(device, button);
        }
        if (!hittable(device, button)) {
            // a building at the city's edge would open its buttons past the map's end
            System.out.println("[test] " + action + " lies off the screen: the action is dispatched");
            dispatch(device, field, action);
            return;
        }
        device.tap(button);
        device.waitSeconds(1f);
    }
}
