package com.belrivio.badger.hero;

import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.belrivio.badger.common.model.Building;
import com.belrivio.badger.common.model.modifier.Hero;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.startup.CityStart;

import host.console.Screen;
import host.device.Device;
import host.server.GameServerStandIn;

import java.util.function.Consumer;

/**
 * The start into the city for the jobs of heroes and items, with the player's state on the server
 * set up first (a knight hall built, currency in stock) as an earlier game would have left it.
 */
public abstract class HeroesStart extends CityStart {
    /** The knight hall's field and its level-5 building (a hall of five heroes). */
    protected static final int KNIGHT_HALL_FIELD = 61002;
    protected static final int KNIGHT_HALL_5 = 1305;

    /** The scrap an armour's level and, with the iron scrap, each slot cost (data/equipmentRecipe.json, statUpCostTable.json). */
    static final int INGREDIENT = 12002;

    protected GameServerStandIn.Player player;
    private Consumer<PlayerState> setup;

    protected Device startInCity(Consumer<PlayerState> setup) throws Exception {
        this.setup = setup;
        return startInCity();
    }

    @Override
    protected void setUpNewPlayer(GameServerStandIn.Player p) {
        player = p;
        p.state.setTime(GameServerStandIn.now());
        p.state.linkAll();
        setup.accept(p.state);
    }

    /** Starts with one hero (Aldous) and three of the ingredient, and opens the equipment of this group from his detail. */
    protected Device openEquipment(String group) throws Exception {
        Device device = startInCity(state -> {
            buildKnightHall(state);
            state.getArmy().addHero(new Hero(1, HeroDetailStart.ALDOUS));
            state.getInventory().addItem(INGREDIENT, 3);
            state.getInventory().addItem(12001, 3);
        });
        openBuildingAction(device, KNIGHT_HALL_FIELD, "HERO");
        tap(device, "HeroPortraitView#1");
        tapOnTop(device, group);
        device.waitSeconds(1f);
        return device;
    }

    protected static void buildKnightHall(PlayerState state) {
        state.getCity().putBuilding(KNIGHT_HALL_FIELD, Building.fromId(KNIGHT_HALL_5));
    }

    /** On the city map: drags the map until the field's building is in the middle, taps it, then taps the action's button. */
    protected static void openBuildingAction(Device device, int fieldId, String action) {
        Actor building = Screen.find(device.stage(), "building@" + fieldId);
        assertTrue("no building on field " + fieldId, building != null);
        android.view.View view = ((com.badlogic.gdx.backends.android.AndroidGraphics) com.badlogic.gdx.Gdx.graphics).getView();
        for (int i = 0; i < 6; i++) {
            com.badlogic.gdx.math.Vector2 at = building.getStage().stageToScreenCoordinates(
                    building.localToStageCoordinates(new com.badlogic.gdx.math.Vector2(building.getWidth() / 2, building.getHeight() / 2)));
            // strokes of at most 200 pixels begin near the middle, clear of the HUD's corners
            float dx = Math.max(-200, Math.min(200, view.getWidth() / 2f - at.x));
            float dy = Math.max(-200, Math.min(200, view.getHeight() / 2f - at.y));
            if (Math.abs(dx) < 40 && Math.abs(dy) < 40) {
                break;
            }
            if (i > 0) {
                closeStartPopups(device); // a late popup of the start takes the drag
            }
            drag(device, view, view.getWidth() / 2f - dx / 2, view.getHeight() / 2f - dy / 2, view.getWidth() / 2f + dx / 2, view.getHeight() / 2f + dy / 2);
        }
        // a tap may only wake the building, or meet a dweller's bubble: tapped again until its buttons open
        for (int i = 0; i < 3 && Screen.find(device.stage(), "actionButton" + action) == null; i++) {
            if (i > 0) {
                closeStartPopups(device); // a late answer of the start may have opened a popup over the city
            }
            com.belrivio.badger.army.BuildingStart.tapUncovered(device, building);
            device.waitUntil(() -> Screen.find(device.stage(), "actionButton" + action) != null);
        }
        if (Screen.find(device.stage(), "actionButton" + action) == null) {
            System.out.println(Screen.describe(device.stage()));
        }
        tap(device, "actionButton" + action);
    }

    /** A finger put down at one point, moved in steps to another and lifted (screen pixels). */
    private static void drag(Device device, android.view.View view, float x0, float y0, float x1, float y1) {
        long down = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down, android.view.MotionEvent.ACTION_DOWN, x0, y0, 0));
        device.frame();
        for (int s = 1; s <= 10; s++) {
            view.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down + s * 30L, android.view.MotionEvent.ACTION_MOVE,
                    x0 + (x1 - x0) * s / 10, y0 + (y1 - y0) * s / 10, 0));
            device.frame();
        }
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down + 330L, android.view.MotionEvent.ACTION_UP, x1, y1, 0));
        device.frame();
        device.waitSeconds(1);
    }

    /** Taps the actor of this name on the view on top (a popup over the screen). */
    protected static void tapOnTop(Device device, String name) {
        com.belrivio.badger.screen.stack.ViewController top = ((com.belrivio.badger.screen.stack.BadgerStage) device.stage()).peekController();
        Actor actor = top.getView().findActor(name);
        assertTrue(name + " is not on " + top, actor != null);
        device.tap(actor);
        device.waitSeconds(0.5f);
    }

    /** The controller on top of the game's scene. */
    protected static com.belrivio.badger.screen.stack.ViewController top(Device device) {
        return ((com.belrivio.badger.screen.stack.BadgerStage) device.stage()).peekController();
    }
}
