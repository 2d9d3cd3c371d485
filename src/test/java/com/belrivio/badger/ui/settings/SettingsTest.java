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

import kr.co.callalin.npaccount.NPAccount;
import kr.co.callalin.toy.android.ui.auth.NXToyLoginATypeSelectActivity;

import java.lang.reflect.Field;

/** The settings from the city's portrait: sound, music and alerts, the push receiver, account link, language and logout. */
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
        device.waitUntil(() -> GameContext.getPreferences().getAccountPrefs().loadPnrId() != null);
        String token = GameContext.getPreferences().getAccountPrefs().loadPnrId();
        assertNotNull(token);
        assertEquals(token, player().account.pushReceivers.get(PushService.GOOGLE_CLOUD_MESSAGE.getIndex()));

        // sound effects, attack alerts and music off, on both sides; the music stops
        assertTrue(music().isPlaying());
        tap(device, "sfx");
        tap(device, "attackNotification");
        tap(device, "bgm");
        device.waitUntil(() -> !player().state.getPreferences().isConfigEnabled(AlarmType.BGM));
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
        device.waitUntil(() -> player().account.memberId == Services.platform.getMemberId());
        device.waitSeconds(1);
        assertEquals(Services.platform.getMemberId(), player().account.memberId);
        assertEquals(Services.platform.getAccountKey(), player().account.authKey);
    }

    @Test
    public void anEmailMemberLogsOutFromTheSettings() throws Exception {
        Device device = openSettings();
        // the guest links an e-mail member, whom the settings then offer to log out
        tap(device, "loginAccountButton");
        assertTrue(device.waitUntil(() -> device.topActivity() instanceof NXToyLoginATypeSelectActivity));
        device.tap(((android.widget.LinearLayout) device.topActivity().findViewById(com.callalin.marchinglegions.R.id.accounTypeIconLayout)).findViewWithTag(NPAccount.LOGIN_EMAIL));
        device.type("leaving@player.test");
        device.type("secret77");
        assertTrue(device.waitUntil(() -> device.topActivity() == null && player().account.memberId != 0));
        long member = player().account.memberId;
        assertEquals(member, Services.platform.getMemberId());

        // what the link brought (its reward, the next recommended mission's guide) is tapped away
        closeStartPopups(device);
        if (Screen.find(device.stage(), "logoutAccountButton") == null) {
            tap(device, "portraitGroup");
            tap(device, "OPTION");
        }
        tap(device, "logoutAccountButton");
        // signed out of the sign-in service: the game starts again at its sign-in, where a guest is a new account
        assertTrue(device.waitUntil(() -> device.topActivity() != null
                && Screen.find(device.topActivity().getWindow().getDecorView(), "nplogin_guest_btn") != null));
        assertEquals(0, NPAccount.getInstance().getLoginType());
        assertTrue("the city did not open again", enterCity(device));
        assertEquals(2, server.accounts.size());
        assertTrue(Services.platform.getMemberId() != member);
        assertEquals(member, server.accounts.values().stream().mapToLong(a -> a.memberId).max().getAsLong());
    }
}
