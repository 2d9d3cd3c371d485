/*
 * Sends a march to the farm, then recalls it through the legion screen's withdraw button and
 * checks that its troops, and any food it mined, arrive back in the city on both the server and
 * client sides. One test recalls the march once it stands on the farm. Two recall it while it is
 * still on its way, opened by a long press on the march bar, and pay either with the recall item
 * or with its gold price. The byGold field chooses which of the two the player is given during
 * setup, so a test sets it before startAndSendToFarm.
 */
package com.belrivio.badger.march;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.belrivio.badger.common.model.item.Item;
import com.belrivio.badger.common.model.army.MarchType;
import com.belrivio.badger.switchmap.WorldPlay;

import host.console.Screen;
import host.device.Device;
import host.server.GameServerStandIn;

import org.junit.Test;

/** A march standing on the farm is recalled from its legion's screen: it comes home with its troops. */
public class RecallTest extends GatherStart {

    /** the recall order's price in gold instead of the order itself */
    private boolean byGold;

    @Override
    protected void setUpNewPlayer(GameServerStandIn.Player player) {
        // The shared setup gives the level 5 muster field, the hero and 100 footmen; the recall
        // item or its price is added on top.
        super.setUpNewPlayer(player);
        if (byGold) {
            // Exactly the item's price, so the gold test can check that the whole amount is spent
            // on the recall.
            player.state.getInventory().addFreeCash(Item.ITEM_WITHDRAW_ONGOING.getPrice());
        } else {
            player.state.getInventory().addItem(Item.ITEM_WITHDRAW_ONGOING.getId(), 1);
        }
    }

    @Test
    public void theStandingMarchIsRecalledHome() throws Exception {
        Device device = startAndSendToFarm();
        // Five footmen leave with the hero, leaving 95.
        assertEquals(95, player.state.getArmy().getTroopCount());
        assertTrue("the march did not reach the farm", standsOnTheFarm());
        int food = player.state.getInventory().getFood();

        // the farm shows the player's legion; its screen recalls it
        WorldPlay.tapTile(device, GatherPlay.FARM_X, GatherPlay.FARM_Y);
        WorldPlay.tap(device, "actionButtonLEGION_INFO");
        WorldPlay.tap(device, "withdraw");
        assertTrue(device.waitUntil(() -> player.state.getMarches().getMarch(id) == null
                || player.state.getMarches().getMarch(id).getPurpose() == MarchType.WITHDRAWAL));
        // Whatever the march carries when it turns back is what the city must gain, checked on
        // both sides below.
        int mined = player.state.getMarches().getMarch(id).getArmy().getResourceTotal();
        assertEquals(MarchType.WITHDRAWAL, client.getMarches().getMarch(id).getPurpose());

        assertTrue("the march did not come home", comesHome());
        assertTroopsInTheCity(100);
        assertEquals(food + mined, player.state.getInventory().getFood());
        assertEquals(food + mined, client.getInventory().getFood());
    }

    @Test
    public void aMarchOnItsWayIsRecalledWithTheRecallItem() throws Exception {
        Device device = startAndSendToFarm();

        // the march bar holds the march: a long press opens its legion screen
        longPress(device, Screen.find(device.stage(), "marchGroupButton"));
        WorldPlay.tap(device, "withdraw");
        // the recall item's popup: used, the march turns back before it arrives
        WorldPlay.tap(device, "confirm");
        assertTrue(device.waitUntil(() -> player.state.getMarches().getMarch(id).getPurpose() == MarchType.WITHDRAWAL));
        // The single item given at setup is used up on both sides.
        assertEquals(0, player.state.getInventory().getItemCount(Item.ITEM_WITHDRAW_ONGOING.getId()));
        assertEquals(0, client.getInventory().getItemCount(Item.ITEM_WITHDRAW_ONGOING.getId()));

        assertTrue("the march did not come home", comesHome());
        assertTroopsInTheCity(100);
    }

    @Test
    public void aMarchOnItsWayIsRecalledForTheRecallOrdersPrice() throws Exception {
        byGold = true;
        Device device = startAndSendToFarm();
        // Read after the march has left, so the only later change is the recall's price.
        int gold = player.state.getInventory().getCash();

        longPress(device, Screen.find(device.stage(), "marchGroupButton"));
        WorldPlay.tap(device, "withdraw");
        WorldPlay.tap(device, "confirm");
        assertTrue(device.waitUntil(() -> player.state.getMarches().getMarch(id).getPurpose() == MarchType.WITHDRAWAL));
        assertEquals(gold - Item.ITEM_WITHDRAW_ONGOING.getPrice(), player.state.getInventory().getCash());
        assertEquals(gold - Item.ITEM_WITHDRAW_ONGOING.getPrice(), client.getInventory().getCash());
        assertTrue("the march did not come home", comesHome());
    }

    /** A finger held on the actor for a second and a half. */
    static void longPress(Device device, Actor actor) {
        // The actor's centre is converted to stage coordinates and then to screen pixels, which
        // the Android touch events need.
        Vector2 at = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
        Vector2 screen = actor.getStage().stageToScreenCoordinates(at);
        android.view.View view = device.getStarter().getWindow().getDecorView();
        long down = android.os.SystemClock.uptimeMillis();
        // The up event reuses the down time, so the gesture spans the 1.6 seconds waited between
        // the two events; the short wait after it lets the screen react.
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down, android.view.MotionEvent.ACTION_DOWN, screen.x, screen.y, 0));
        device.waitSeconds(1.6f);
        long up = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(down, up, android.view.MotionEvent.ACTION_UP, screen.x, screen.y, 0));
        device.waitSeconds(0.5f);
    }
}
