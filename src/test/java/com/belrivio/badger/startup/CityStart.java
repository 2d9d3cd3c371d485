package com.belrivio.badger.startup;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.belrivio.badger.content.HudScene;
import com.callalin.marchinglegions.R;

import host.console.Screen;
import host.device.Device;
import host.device.ShadowAndroidGraphics;
import host.server.GameServerStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * What the job tests share: the game server stand-in, and the start played as a new guest would play
 * it (allowing the permission, choosing the guest, agreeing to the terms, confirming dialogs) from
 * AndroidStarterActivity until the city shows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class, instrumentedPackages = "com.badlogic.gdx.backends.android",
        qualifiers = "w640dp-h360dp-land-mdpi")
public abstract class CityStart {
    protected GameServerStandIn server;

    /** Each test is a new start of the app's process. */
    @Before
    public void newProcess() {
        Device.endProcess();
    }

    @After
    public void stopServer() {
        // the app's process ends first, as the phone's would, while its servers still answer
        Device.endProcess();
        if (server != null) {
            server.stop();
        }
    }

    /** Starts the server stand-in and the game, and plays the start into the city. */
    protected Device startInCity() throws Exception {
        server = new GameServerStandIn();
        server.newPlayerSetUp = this::setUpNewPlayer;
        server.start();
        Device device = Device.start();
        assertTrue("the city did not open", enterCity(device));
        closeStartPopups(device);
        return device;
    }

    /** A new player whom the city offers the first-time tutorial (the stand-in's firstTimeExperience), started up to the city. */
    protected Device startInTutorial() throws Exception {
        server = new GameServerStandIn();
        server.firstTimeExperience = true;
        server.start();
        Device device = Device.start();
        assertTrue("the city did not open", enterCity(device));
        return device;
    }

    /** Closes, as a player would, what the city opens by itself on the day's first visit: the login reward and what it gave, the recommended mission. */
    public static void closeStartPopups(Device device) {
        // until the start's last popup, the day's guide, has begun and nothing has opened for two seconds
        // (one popup opens the next when it closes; on a loaded machine the first may come late)
        for (int i = 0, quiet = 0; i < 200 && quiet < 20; i++) {
            device.waitSeconds(0.1f);
            // what it gave, then a dialog's refusal or a popup's close, then the guide's tap anywhere
            Actor next = null;
            for (String name : new String[]{"acquiredReward", "dismiss", "close", "touchArea"}) {
                next = next != null ? next : Screen.find(device.stage(), name);
            }
            quiet = next == null && guideStarted() ? quiet + 1 : 0;
            if (next != null) {
                device.tap(next);
            }
        }
    }

    /** Whether the city's popups have reached the day's guide (TutorialManager.start, run by the last of them). */
    private static boolean guideStarted() {
        try {
            java.lang.reflect.Field started = com.belrivio.badger.tutorial.TutorialManager.class.getDeclaredField("started");
            started.setAccessible(true);
            return started.getBoolean(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The actor of this name (or text), waited for (a server's answer may open it); fails when it does not show. */
    public static Actor find(Device device, String nameOrText) {
        device.waitUntil(() -> Screen.find(device.stage(), nameOrText) != null);
        Actor actor = Screen.find(device.stage(), nameOrText);
        assertTrue(nameOrText + " is not on the screen", actor != null);
        return actor;
    }

    /** Taps the actor of this name (or text) when it shows, and lets half a second pass. */
    public static void tap(Device device, String nameOrText) {
        device.tap(find(device, nameOrText));
        device.waitSeconds(0.5f);
    }

    /** The new player as the server makes it, before the game reads it (a test adds buildings here). */
    protected void setUpNewPlayer(GameServerStandIn.Player player) {
    }

    /** Plays the start as a player would (allowing the permission, confirming dialogs) until the city shows. */
    public static boolean enterCity(Device device) {
        for (int i = 0; i < 600; i++) {
            device.answerPermissions(true);
            if (device.stage() instanceof HudScene) {
                return true;
            }
            signInAsGuest(device);
            // the game's dialogs take taps only while no Android screen covers the game
            Actor confirm = device.stage() == null || device.topActivity() != null ? null : Screen.find(device.stage(), "confirm");
            if (confirm != null && confirm.isVisible()) {
                device.tap(confirm);
            }
            device.waitSeconds(0.1f);
        }
        return false;
    }

    /** Plays the start (permission, the game's dialogs) until the condition holds, without signing in. */
    public static void playUntil(Device device, java.util.function.BooleanSupplier done) {
        for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
            device.answerPermissions(true);
            Actor confirm = device.topActivity() == null && device.stage() != null ? Screen.find(device.stage(), "confirm") : null;
            if (confirm != null && confirm.isVisible()) {
                device.tap(confirm);
            }
            device.waitSeconds(0.1f);
        }
        assertTrue("the start did not get there", done.getAsBoolean());
    }

    /** On the sign-in SDK's screens: chooses the guest, ticks every term and agrees (which closes the terms). */
    public static void signInAsGuest(Device device) {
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
}
