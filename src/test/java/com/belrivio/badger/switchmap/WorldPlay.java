package com.belrivio.badger.switchmap;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.belrivio.badger.map.tile.WorldMapView;

import com.belrivio.badger.startup.CityStart;

import host.console.Screen;
import host.device.Device;

import java.lang.reflect.Method;

/** What the world job tests share: finding a tile on the world map and tapping it as a player would. */
public final class WorldPlay {

    private WorldPlay() {
    }

    /**
     * Enters the world from the city with the HUD's toggle. A notice the start left open takes the
     * first touch (a touch beside it closes it), as it would for a player.
     */
    public static void openWorld(Device device) {
        device.waitSeconds(1);
        CityStart.closeStartPopups(device); // the guide a late answer opened may lie over the toggle
        if (Screen.find(device.stage(), "errorDialog") != null) {
            device.tapScreen(5, 5);
            device.waitSeconds(0.5f);
        }
        // a late popup of the start may take the toggle's tap: closed, and the toggle tapped again
        for (int i = 0; i < 3 && Screen.find(device.stage(), "worldMapView") == null; i++) {
            if (i > 0) {
                CityStart.closeStartPopups(device);
            }
            tap(device, "toggleMain");
            device.waitUntil(() -> Screen.find(device.stage(), "worldMapView") != null);
        }
        device.waitSeconds(1);
        if (Screen.find(device.stage(), "worldGuideViewController") != null) {
            tap(device, "close");
            tap(device, "confirm");
        }
    }

    /** Enters the world and drags the map up until the tiles beside the new player's city show (the camp at (11, 7), the farm at (15, 6)). */
    public static void openWorldNearCity(Device device) {
        openWorld(device);
        drag(device, 320, 250, 320, 150);
    }

    /** A finger drag across the screen (pixels, origin top left) in a few steps, a frame each. */
    public static void drag(Device device, float fromX, float fromY, float toX, float toY) {
        android.view.View view = device.getStarter().getWindow().getDecorView();
        long down = android.os.SystemClock.uptimeMillis();
        int steps = 10;
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down, android.view.MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        device.frame();
        for (int i = 1; i <= steps; i++) {
            float x = fromX + (toX - fromX) * i / steps;
            float y = fromY + (toY - fromY) * i / steps;
            view.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down + 20L * i, android.view.MotionEvent.ACTION_MOVE, x, y, 0));
            device.frame();
        }
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down + 20L * steps + 20, android.view.MotionEvent.ACTION_UP, toX, toY, 0));
        device.frame();
        device.waitSeconds(1);
    }

    /** Taps the middle of tile (x, y) on the world map on screen. */
    public static void tapTile(Device device, int x, int y) throws Exception {
        Vector2 screen = onScreen(device, x, y);
        // a tap while another tile's actions are open only closes them
        for (int i = 0; i < 3 && !actionsShown(device); i++) {
            device.tapScreen(screen.x, screen.y);
            device.waitSeconds(0.7f);
        }
    }

    /** Where the middle of tile (x, y) is on screen (pixels). */
    static Vector2 onScreen(Device device, int x, int y) throws Exception {
        WorldMapView map = (WorldMapView) Screen.find(device.stage(), "worldMapView");
        Method toScreen = WorldMapView.class.getDeclaredMethod("tileToScreen", int.class, int.class);
        toScreen.setAccessible(true);
        Vector2 local = (Vector2) toScreen.invoke(map, x, y);
        return map.getStage().stageToScreenCoordinates(map.localToStageCoordinates(local));
    }

    /** With tile (x, y)'s actions open: a tap on it closes them. */
    public static void closeActions(Device device, int x, int y) throws Exception {
        Vector2 screen = onScreen(device, x, y);
        device.tapScreen(screen.x, screen.y);
        device.waitSeconds(0.7f);
    }

    /** The guest's player as the game server stand-in keeps it. */
    public static host.server.GameServerStandIn.Player serverPlayer(host.server.GameServerStandIn server) {
        return server.accounts.values().iterator().next().players.values().iterator().next();
    }

    /** The text of the visible actor with this name, null if none is on screen. */
    public static String text(Device device, String name) {
        Actor actor = Screen.find(device.stage(), name);
        return actor == null ? null : Screen.textOf(actor);
    }

    static boolean actionsShown(Device device) {
        return Screen.find(device.stage(), "tileActionView") != null || Screen.find(device.stage(), "throneTileActionView") != null;
    }

    /** Taps the visible actor with this name or text, waiting for it to show (a server's answer may open it). */
    public static Actor tap(Device device, String nameOrText) {
        device.waitUntil(() -> Screen.find(device.stage(), nameOrText) != null);
        Actor actor = Screen.find(device.stage(), nameOrText);
        if (actor == null) {
            throw new AssertionError("not on screen: " + nameOrText + "\n" + Screen.describe(device.stage()));
        }
        device.tap(actor);
        device.waitSeconds(0.3f);
        return actor;
    }
}
