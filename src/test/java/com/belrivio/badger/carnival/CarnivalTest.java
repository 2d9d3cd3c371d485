package com.belrivio.badger.carnival;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.belrivio.badger.GameContext;
import com.belrivio.badger.army.BuildingStart;
import com.belrivio.badger.city.building.CityBuildingActor;
import com.belrivio.badger.common.model.BuildingType2;
import com.belrivio.badger.common.model.CityField;
import com.belrivio.badger.common.model.carnival.CarnivalEvent;
import com.belrivio.badger.common.model.player.PlayerState;

import host.console.Screen;
import host.device.Device;
import host.server.GameServerStandIn;
import host.server.RewardHandlers;

import org.junit.Test;

/**
 * A carnival event: the carnival building lists this week's event; its detail shows the player's
 * points, and the prize the points reached is claimed.
 */
public class CarnivalTest extends BuildingStart {
    private static final int FIRST_PRIZE_ITEM = 15041;

    @Override
    protected void prepare(GameServerStandIn.Player player) {
        build(player, BuildingType2.CARNIVAL, 2701);
        // a player who has won 150 points in the event (the first prize is at 100)
        try {
            CarnivalEvent event = RewardHandlers.carnivals(player.state).get(0);
            player.state.getCaravans().setState(player.state);
            player.state.getCaravans().addProgress(event, 150);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void claimsThePrizeThePointsReached() throws Exception {
        Device device = startInCity();
        PlayerState stored = server.accounts.values().iterator().next().players.values().iterator().next().state;
        PlayerState client = GameContext.getSession().getPlayer();
        int items = client.getInventory().getItemCount(FIRST_PRIZE_ITEM);

        // the carnival's one action, its events, opens at the tap on the building
        Actor carnival = Screen.find(device.stage(), CityBuildingActor.buildingKey(CityField.findByBuildingType(BuildingType2.CARNIVAL)));
        dragToCentre(device, carnival);
        device.tap(carnival);
        Actor cell = null;
        for (int i = 0; i < 30 && cell == null; i++) {
            device.waitSeconds(0.1f);
            cell = Screen.find(device.stage(), "carnivalListCell");
        }
        assertNotNull("the event is not listed", cell);
        device.tap(cell);
        device.waitSeconds(1);
        assertEquals("150", Screen.textOf(Screen.find(device.stage(), "acquiredScore")));

        device.tap(Screen.find(device.stage(), "carnivalScoreMarkerView#select#100"));
        device.waitSeconds(1);
        assertTrue(client.getCaravans().isRewarded(1, 0));
        assertTrue(stored.getCaravans().isRewarded(1, 0));
        assertEquals(items + 1, client.getInventory().getItemCount(FIRST_PRIZE_ITEM));
        assertEquals(items + 1, stored.getInventory().getItemCount(FIRST_PRIZE_ITEM));
    }

    /** Drags the city map with a finger, from the middle of the screen, until the actor is near the middle. */
    private static void dragToCentre(Device device, Actor actor) {
        View view = ((AndroidGraphics) Gdx.graphics).getView();
        float cx = view.getWidth() / 2f;
        float cy = view.getHeight() / 2f;
        for (int i = 0; i < 6; i++) {
            Vector2 at = actor.getStage().stageToScreenCoordinates(actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2)));
            float dx = Math.max(-120, Math.min(120, cx - at.x));
            float dy = Math.max(-120, Math.min(120, cy - at.y));
            if (Math.abs(cx - at.x) < 60 && Math.abs(cy - at.y) < 60) {
                return;
            }
            long down = SystemClock.uptimeMillis();
            view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, cx, cy, 0));
            device.frame();
            for (int s = 1; s <= 10; s++) {
                view.dispatchTouchEvent(MotionEvent.obtain(down, down + s * 30L, MotionEvent.ACTION_MOVE, cx + dx * s / 10, cy + dy * s / 10, 0));
                device.frame();
            }
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + 330L, MotionEvent.ACTION_UP, cx + dx, cy + dy, 0));
            device.frame();
            device.waitSeconds(0.5f);
        }
    }
}
