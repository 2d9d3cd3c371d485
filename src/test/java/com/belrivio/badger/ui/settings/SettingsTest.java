package com.belrivio.badger.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.belrivio.badger.GameContext;
import com.belrivio.badger.bridge.Services;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.common.model.AlarmType;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.common.model.u.PushService;
import com.belrivio.badger.sound.SoundManager;
import com.belrivio.badger.startup.CityStart;

import host.console.Screen;
import host.device.Device;
import host.server.GameServerStandIn;

import org.junit.Test;

import java.lang.reflect.Field;

/** The settings from the city's portrait: sound, music and alerts, the push receiver, account link and language. */
public class SettingsTest extends CityStart {

    private Device openSettings() throws Exception {
        Device device = startInCity();
        tap(device, "portraitGroup");
        tap(device, "OPTION");
        return device;
    }

    private GameServerStandIn.Player player() {
        return server.accounts.values().iterator().next().players.values().iterator().next();
    }

    private static Music music() throws ReflectiveOperationException {
        Field current = SoundManager.class.getDeclaredField("currentBgm");
        current.setAccessible(true);
        return (Music) current.get(null);
    }

    @Test
    public void switchesLanguageAndAccountLinkFromTheSettings() throws Exception {
        Device device = openSettings();
        PlayerState client = GameContext.getSession().getPlayer();

        // the push token the device got at start is where the server sends pushes
        String token = GameContext.getPreferences().getAccountPrefs().loadPnrId();
        assertNotNull(token);
        assertEquals(token, player().account.pushReceivers.get(PushService.GOOGLE_CLOUD_MESSAGE.getIndex()));

        // sound effects, attack alerts and music off, on both sides; the music stops
        assertTrue(music().isPlaying());
        tap(device, "sfx");
        tap(device, "attackNotification");
        tap(device, "bgm");
        for (AlarmType off : new AlarmType[] {AlarmType.SoundEffect, AlarmType.BattleAlarm, AlarmType.BGM}) {
            assertFalse(off + " on the server", player().state.getPreferences().isConfigEnabled(off));
            assertFalse(off + " in the game", client.getPreferences().isConfigEnabled(off));
        }
        assertTrue(player().state.getPreferences().isConfigEnabled(AlarmType.CityAlarm));
        assertFalse(music().isPlaying());

        // another language restarts the game in it
        tap(device, "changeLanguage");
        tap(device, "Deutsch");
        tap(device, "confirm");
        assertTrue("the city did not open again", enterCity(device));
        assertEquals("de", GameContext.getPreferences().getContextPrefs().loadLanguage().getCode());
        assertEquals("de", Localizer.getLanguage().getCode());

        closeStartPopups(device);
        tap(device, "portraitGroup");
        tap(device, "OPTION");
        // the account link goes through the sign-in service's login type screen (the guest chosen again) to the server's link
        tap(device, "loginAccountButton");
        device.tap(((android.widget.LinearLayout) device.topActivity().findViewById(com.callalin.marchinglegions.R.id.accounTypeIconLayout)).findViewWithTag(9999));
        assertTrue(device.waitUntil(() -> device.topActivity() == null));
        device.waitSeconds(1);
        assertEquals(Services.platform.getMemberId(), player().account.memberId);
        assertEquals(Services.platform.getAccountKey(), player().account.authKey);
    }
}
