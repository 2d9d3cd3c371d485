package com.belrivio.badger.city;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.belrivio.badger.GameContext;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.startup.CityStart;

import host.console.Screen;
import host.device.Device;
import host.server.GameServerStandIn;

import static org.junit.Assert.assertNotNull;

/** What the city's job tests share: dragging the map to a field and closing the start's notices. */
public abstract class CityPlay extends CityStart {

    /** Starts in the city and closes the notices the start leaves open. */
    protected Device startInCityQuietly() throws Exception {
        Device device = startInCity();
        device.waitSeconds(1);
        closeNotices(device);
        return device;
    }

    /** The player's state in the game server stand-in (the only player of the test). */
    protected PlayerState serverState() {
        GameServerStandIn.Account account = server.accounts.values().iterator().next();
        return account.players.values().iterator().next().state;
    }

    /** The player's state in the client. */
    protected static PlayerState clientState() {
        return GameContext.getSession().getPlayer();
    }

    /** Starts the fortress's upgrade from its action menu; whether the server's construction runs. */
    protected boolean upgradeFortress(Device device) {
        tapOnMap(device, find(device, "building@60000"));
        tap(device, "actionButtonCONSTRUCT");
        tap(device, "startButton");
        return device.waitUntil(() -> serverState().getCity().getConstruction().isInProgress());
    }

    /** Builds a house on the first resource field by taps, skipping its last minutes for free. */
    protected static void buildHouse(Device device) {
        buildOnFirstField(device, 2801);
    }

    /** Builds this level 1 building on the first resource field by taps, skipping its last minutes for free. */
    protected static void buildOnFirstField(Device device, int buildingId) {
        tapOnMap(device, find(device, "building@62000"));
        tapOnMap(device, find(device, "building@62000"));
        tap(device, "building#" + buildingId);
        tap(device, "startButton");
        tap(device, "close");
        tap(device, "Free");
        tap(device, "Complete");
        device.waitSeconds(1);
    }

    /** Taps "confirm" on every notice (error or alert) that is open. */
    protected static void closeNotices(Device device) {
        for (int i = 0; i < 5; i++) {
            Actor confirm = Screen.find(device.stage(), "confirm");
            if (confirm == null) {
                return;
            }
            device.tap(confirm);
            device.waitSeconds(0.2f);
        }
    }

    /** Drags the city map with a finger until the actor's middle is at the middle of the screen, then taps it. */
    protected static void tapOnMap(Device device, Actor actor) {
        View view = ((AndroidGraphics) Gdx.graphics).getView();
        for (int i = 0; i < 4; i++) {
            Vector2 at = screenCentre(actor);
            float dx = view.getWidth() / 2f - at.x;
            float dy = view.getHeight() / 2f - at.y;
            if (Math.abs(dx) < 40 && Math.abs(dy) < 40) {
                break;
            }
            // the drag stays on the city, clear of the HUD's bars at the screen's top and foot
            dx = Math.max(-view.getWidth() / 4f, Math.min(view.getWidth() / 4f, dx));
            dy = Math.max(-view.getHeight() / 4f, Math.min(view.getHeight() / 4f, dy));
            drag(device, view, view.getWidth() / 2f - dx / 2, view.getHeight() / 2f - dy / 2, view.getWidth() / 2f + dx / 2, view.getHeight() / 2f + dy / 2);
        }
        device.tap(actor);
        device.waitSeconds(0.5f);
    }

    private static Vector2 screenCentre(Actor actor) {
        Vector2 centre = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
        return actor.getStage().stageToScreenCoordinates(centre);
    }

    /** A finger put down at one point, moved in steps to another and lifted (screen pixels). */
    private static void drag(Device device, View view, float x0, float y0, float x1, float y1) {
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x0, y0, 0));
        device.frame();
        int steps = 10;
        for (int s = 1; s <= steps; s++) {
            float x = x0 + (x1 - x0) * s / steps;
            float y = y0 + (y1 - y0) * s / steps;
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + s * 30L, MotionEvent.ACTION_MOVE, x, y, 0));
            device.frame();
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + (steps + 1) * 30L, MotionEvent.ACTION_UP, x1, y1, 0));
        device.frame();
        device.waitSeconds(1);
    }
}
