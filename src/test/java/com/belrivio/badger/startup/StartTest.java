package com.belrivio.badger.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.belrivio.badger.GameContext;
import com.belrivio.badger.content.HudScene;
import com.callalin.marchinglegions.R;

import host.console.Screen;
import host.device.Device;
import host.device.ShadowAndroidGraphics;
import host.server.GameServerStandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The start, from AndroidStarterActivity through the loading screen into the city. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class, instrumentedPackages = "com.badlogic.gdx.backends.android",
        qualifiers = "w640dp-h360dp-land-mdpi")
public class StartTest {
    private GameServerStandIn server;

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    /** Plays the start as a player would (allowing the permission, confirming dialogs) until the city shows. */
    private static boolean enterCity(Device device) {
        for (int i = 0; i < 600; i++) {
            device.answerPermissions(true);
            if (device.stage() instanceof HudScene) {
                return true;
            }
            signInAsGuest(device);
            Actor confirm = device.stage() == null ? null : Screen.find(device.stage(), "confirm");
            if (confirm != null && confirm.isVisible()) {
                device.tap(confirm);
            }
            device.waitSeconds(0.1f);
        }
        return false;
    }

    /** On the sign-in SDK's screens: chooses the guest, ticks every term and agrees (which closes the terms). */
    private static void signInAsGuest(Device device) {
        Activity top = device.topActivity();
        if (top == null) {
            return;
        }
        View guest = Screen.find(top.getWindow().getDecorView(), "nplogin_guest_btn");
        if (guest != null) {
            device.tap(guest);
        }
        LinearLayout terms = top.findViewById(R.id.npterms_terms);
        if (terms != null) {
            for (int i = 0; i < terms.getChildCount(); i++) {
                terms.getChildAt(i).findViewById(R.id.npterms_item_checkbox).performClick();
            }
            device.tap(Screen.find(top.getWindow().getDecorView(), "npterms_agree"));
        }
    }

    private static int playerId() {
        return GameContext.getSession().getPlayer().getId();
    }

    @Test
    public void newGuestReachesTheCityWithTheStateTheServerMade() throws Exception {
        server = new GameServerStandIn().start();

        assertTrue(enterCity(Device.start()));

        assertEquals(1, server.accounts.size());
        GameServerStandIn.Account account = server.accounts.values().iterator().next();
        GameServerStandIn.Player player = account.players.get(server.recommended().id);
        assertNotNull(player);
        assertEquals(player.id, playerId());
        assertEquals(player.state.getGame().getPlayerName(), GameContext.getSession().getPlayer().getGame().getPlayerName());
    }
}
