package com.belrivio.badger.tutorial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.belrivio.badger.GameContext;
import com.belrivio.badger.bridge.Services;
import com.belrivio.badger.common.model.MissionType;
import com.belrivio.badger.startup.CityStart;

import host.console.Screen;
import host.device.Device;
import host.server.GameServerStandIn;

import org.junit.Test;

/**
 * The guide a new player meets after the day's login reward: the recommended mission (link the
 * account) offered, then each step pointed at until the link is made.
 */
public class RecommendGuideTest extends CityStart {

    @Test
    public void theGuideLeadsFromThePortraitToTheAccountLink() throws Exception {
        server = new GameServerStandIn().start();
        Device device = Device.start();
        assertTrue("the city did not open", enterCity(device));
        // the day's login reward first; the guide opens when it is closed
        for (int i = 0; i < 200 && Screen.find(device.stage(), "touchArea") == null; i++) {
            Actor next = Screen.find(device.stage(), "acquiredReward");
            next = next != null ? next : Screen.find(device.stage(), "close");
            if (next != null) {
                device.tap(next);
            }
            device.waitSeconds(0.1f);
        }

        assertEquals("Link your account to keep your progress safe.", Screen.textOf(((Group) find(device, "tutorialNpcView")).findActor("text")));
        tap(device, "touchArea");
        assertEquals("Link your account now?", Screen.textOf(find(device, "message")));
        tap(device, "confirm");
        tap(device, "portraitGroup");
        tap(device, "OPTION");
        tap(device, "loginAccountButton");
        device.waitSeconds(1);

        GameServerStandIn.Account account = server.accounts.values().iterator().next();
        assertEquals(Services.platform.getMemberId(), account.memberId);
        assertEquals(MissionType.LINK_ACCOUNT.ordinal(), GameContext.getPreferences().getGamePrefs().loadRecId());
    }
}
