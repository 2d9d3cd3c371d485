/*
 * Spends a policy point from the profile's SKILL screen on a device, then resets the category by
 * paying the reset item's price. After each step it checks that the server and the client agree on
 * the level of policy 140301, its construction speed effect, the available points and the gold.
 * setUpNewPlayer pays for the reset in advance, and the under helper finds the policy's button
 * inside the shown group.
 */
package com.belrivio.badger.policy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.belrivio.badger.GameContext;
import com.belrivio.badger.common.model.item.Item;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.common.model.r.Policy;
import com.belrivio.badger.common.model.r.PolicyType;
import com.belrivio.badger.startup.CityStart;

import host.console.Screen;
import host.device.Device;
import host.server.GameServerStandIn;

import org.junit.Test;

/** The policies from the profile screen: a point spent on a development policy, then its category reset for the reset item's price, on both sides. */
public class PolicyTest extends CityStart {

    /** The first actor of that name under the given one, in drawing order. */
    static Actor under(Actor actor, String name) {
        // The search is depth-first in pre-order: the actor itself is checked before its children.
        // An actor that is not a Group and lacks the name yields null.
        if (name.equals(actor.getName())) {
            return actor;
        }
        if (actor instanceof Group) {
            for (Actor child : ((Group) actor).getChildren()) {
                Actor found = under(child, name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void aPointSpentOnAPolicyRaisesItsEffectOnBothSides() throws Exception {
        Device device = startInCity();
        GameServerStandIn.Player player = server.accounts.values().iterator().next().players.values().iterator().next();
        PlayerState client = GameContext.getSession().getPlayer();
        Policy builders = Policy.byId(140301);
        // The baseline comes from the server's state, and the test needs at least one point to
        // spend.
        int points = player.state.getPolicies().getAvailablePoints();
        assertTrue(points > 0);

        // a late answer of the start may have opened a popup over the portrait: closed, then tapped again
        for (int i = 0; i < 3 && Screen.find(device.stage(), "SKILL") == null; i++) {
            closeStartPopups(device);
            device.tap(find(device, "portraitGroup"));
            device.waitUntil(() -> Screen.find(device.stage(), "SKILL") != null);
        }
        tap(device, "SKILL");
        // The point label must show the same count the server reported.
        assertEquals(String.valueOf(points), Screen.textOf(find(device, "point")));
        tap(device, "Development");
        // The first button in drawing order under the outer group is the one whose policy level
        // the wait below expects to reach 1.
        Actor button = under(find(device, "outerGroup"), "button");
        assertNotNull(button);
        device.tap(button);
        device.waitSeconds(0.5f);
        tap(device, "allocate");
        // The test waits on the server's state, then one more second so that the client's copy has
        // the answer before both are compared.
        device.waitUntil(() -> player.state.getPolicies().getPolicyLevel(builders.getId()) == 1);
        device.waitSeconds(1);

        for (PlayerState state : new PlayerState[] {player.state, client}) {
            assertEquals(1, state.getPolicies().getPolicyLevel(builders.getId()));
            // One level gives exactly the policy's skill value as the construction speed effect.
            assertEquals(builders.getSkillValue(), state.getPolicies().getEffectValue(PolicyType.INCREASE_CONSTRUCTION_SPEED));
            assertEquals(points - 1, state.getPolicies().getAvailablePoints());
        }

        // the category reset for the reset item's price: the point comes back, the gold goes
        int gold = player.state.getInventory().getCash();
        tap(device, "close");
        // The button shown when no reset item is owned leads to the paid reset, and confirm
        // approves it.
        tap(device, "hasNoItemButton");
        tap(device, "confirm");
        device.waitUntil(() -> player.state.getPolicies().getPolicyLevel(builders.getId()) == 0);
        device.waitSeconds(1);
        for (PlayerState state : new PlayerState[] {player.state, client}) {
            assertEquals(0, state.getPolicies().getPolicyLevel(builders.getId()));
            assertEquals(points, state.getPolicies().getAvailablePoints());
            assertEquals(gold - Item.ITEM_RESET_LORD_SKILL.getPrice(), state.getInventory().getCash());
        }
    }

    @Override
    protected void setUpNewPlayer(GameServerStandIn.Player player) {
        // Adds exactly the reset item's price as free gold, so the paid reset is affordable
        // whatever gold the new player starts with.
        player.state.getInventory().addFreeCash(Item.ITEM_RESET_LORD_SKILL.getPrice());
    }
}
