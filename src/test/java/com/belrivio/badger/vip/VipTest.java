/*
 * Opens the VIP page for a player raised to VIP 1 and compares what it shows with the VIP data.
 * The left side holds the player's level and the right side the next one, each with the names of
 * its advantages. Tapping next moves only the right side on by one level. Names are gathered
 * recursively from actors called name and sorted on both sides, so their order on screen does not
 * matter.
 */
package com.belrivio.badger.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.belrivio.badger.GameContext;
import com.belrivio.badger.common.model.bonus.VipAdvantage;
import com.belrivio.badger.common.model.bonus.VipLevel;
import com.belrivio.badger.startup.CityStart;

import host.console.Screen;
import host.device.Device;
import host.server.GameServerStandIn;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

/**
 * VIP: the HUD's VIP button shows the player's level with its advantages beside the next
 * level's; stepping on shows the advantages of the level after that.
 */
public class VipTest extends CityStart {

    /** A player at VIP 1 (one VIP point item used), whose page steps on to the level after the bank's. */
    @Override
    protected void setUpNewPlayer(GameServerStandIn.Player player) {
        // 50 points is the first threshold, so the player starts at VIP 1, as the test asserts.
        player.state.getGame().addVipPoint(50);
    }

    @Test
    public void showsTheAdvantagesOfThePlayersLevelAndTheChosenOne() throws Exception {
        Device device = startInCity();
        int level = GameContext.getSession().getPlayer().getGame().getVipLevel();
        assertEquals(1, level);

        device.tap(Screen.find(device.stage(), "vipButton"));
        assertTrue("the VIP page did not open", device.waitUntil(() -> Screen.find(device.stage(), "vipViewController") != null));
        assertEquals(VipLevel.getLabel(level), Screen.textOf(Screen.find(device.stage(), "vipLevelText1")));
        assertEquals(VipLevel.getLabel(level + 1), Screen.textOf(Screen.find(device.stage(), "vipLevelText2")));
        assertEquals(advantageNames(level), shownNames(device, "advantageListViewLayout1"));
        assertEquals(advantageNames(level + 1), shownNames(device, "advantageListViewLayout2"));

        // Next moves the compared level from level + 1 to level + 2, and the half second lets the
        // page update before it is read; the player's own side must stay as it was.
        device.tap(Screen.find(device.stage(), "next"));
        device.waitSeconds(0.5f);
        assertEquals(VipLevel.getLabel(level + 2), Screen.textOf(Screen.find(device.stage(), "vipLevelText2")));
        assertEquals(advantageNames(level + 2), shownNames(device, "advantageListViewLayout2"));
        assertEquals(advantageNames(level), shownNames(device, "advantageListViewLayout1"));
    }

    /** The names of a level's advantages that give something, from data/vipAdvantage.json. */
    private static List<String> advantageNames(int level) {
        List<String> names = new ArrayList<>();
        for (VipAdvantage advantage : VipAdvantage.getAdvantages(level).values()) {
            // Advantages with a value of 0 give nothing and are not listed on the page, so they
            // are left out here as well.
            if (advantage.getValue() != 0) {
                names.add(advantage.getName());
            }
        }
        Collections.sort(names);
        return names;
    }

    private static List<String> shownNames(Device device, String list) {
        List<String> names = new ArrayList<>();
        collect((Group) Screen.find(device.stage(), list), names);
        Collections.sort(names);
        return names;
    }

    /**
     * Walks the whole tree under the group. An actor named name is a shown advantage name and is
     * not searched further; any other group is searched in turn, so names nested at any depth are
     * found.
     */
    private static void collect(Group group, List<String> names) {
        for (Actor child : group.getChildren()) {
            if ("name".equals(child.getName())) {
                names.add(Screen.textOf(child));
            } else if (child instanceof Group) {
                collect((Group) child, names);
            }
        }
    }
}
