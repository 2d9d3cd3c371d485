package com.belrivio.badger.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.DefaultAndroidFiles;
import com.belrivio.badger.common.model.event.EventListener2;
import com.belrivio.badger.common.model.event.EventLogger;
import com.belrivio.badger.common.model.event.EventNotice;
import com.belrivio.badger.common.model.event.LogEvent;
import com.belrivio.badger.common.model.player.PlayerProfile2;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.common.serialization.Json2;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * VIP points and the level they reach, by the thresholds in data/vipLevel.json (0, 100, 500).
 */
@RunWith(RobolectricTestRunner.class)
public class VipRulesTest {

    private PlayerState player;
    private final List<LogEvent> logged = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Gdx.files = new DefaultAndroidFiles(app.getAssets(), app, false);
        player = Json2.fromJson("{\"_id\": 7, \"t\": 1000, \"g\": {\"lv\": 1, \"vlv\": 0, \"vp\": 0},"
                + " \"it\": {\"cash\": 0, \"res\": {}, \"item\": {}},"
                + " \"city\": {\"bldg\": {\"60000\": 1001}, \"rb\": {}, \"cstr\": {}, \"ibuf\": {}},"
                + " \"rs\": {\"r\": {}}, \"ar\": {\"tra\": {}}, \"pc\": {\"pc\": {}, \"fc\": {}}, \"pref\": {}}", PlayerState.class);
        player.getGame().setState(player);
        player.getCity().setState(player);
        player.getResources().setState(player);
        player.getPlayerCards().setState(player);
        EventLogger.setListener(new EventListener2() {
            @Override public void onEvent(LogEvent logEvent) { logged.add(logEvent); }
            @Override public void onNotice(EventNotice eventNotice) { }
        });
    }

    @Test
    public void reachingAThresholdRaisesTheLevelAndPointsStopAtTheLast() {
        PlayerProfile2 profile = player.getGame();
        profile.addVipPoint(99);
        assertEquals(1, profile.getVipLevel());
        assertTrue(profile.checkVipLevelChanged());
        assertFalse(profile.checkVipLevelChanged());

        profile.addVipPoint(1);
        assertEquals(100, profile.getVipPoint());
        assertEquals(2, profile.getVipLevel());
        assertEquals(2, logged.size());

        profile.addVipPoint(10000);
        assertEquals(500, profile.getVipPoint());
        assertEquals(3, profile.getVipLevel());
        assertTrue(profile.checkVipLevelChanged());
    }
}
