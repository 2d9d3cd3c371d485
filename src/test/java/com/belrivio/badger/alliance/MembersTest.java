/*
 * Drives the client's member list on a device against the server. A Founder creates the alliance
 * and admits both this player and a recruit. The founder then hands the leadership to this player,
 * who gives the recruit a rank and removes the founder through each member row's manage button.
 * Each step is checked on the server's alliance object, on a fresh alliance/find lookup, and in
 * the client session. The helpers onTop, find and manageButtonOf locate actors on the device's
 * stage.
 */
package com.belrivio.badger.alliance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.belrivio.badger.GameContext;
import com.belrivio.badger.common.model.alliance.Alliance;
import com.belrivio.badger.common.model.alliance.Member;
import com.belrivio.badger.common.model.alliance.MemberRole;
import com.belrivio.badger.startup.CityStart;

import host.console.Screen;
import host.device.Device;
import host.server.GameServerStandIn.Player;

import org.junit.Test;

/** The leader's member list: granting a member a rank and removing another, from the member's row. */
public class MembersTest extends CityStart {

    @Test
    public void grantARankAndRemoveAMember() throws Exception {
        Device device = startInCity();
        Player me = server.accounts.values().iterator().next().players.values().iterator().next();
        // admits returns the same Founder, so the call can be chained. founding.player is the
        // founder's own player, a different player from me.
        Founder founding = new Founder(server, me, "Oak Hall", "OAK", "", true, 90002).admits(me);
        Player founder = founding.player;
        Alliance alliance = founding.alliance;
        Player recruit = server.addPlayer(me.shard);
        founding.admits(recruit);
        // the founder hands the alliance over to this player
        founding.entrusts(me);
        // Waits until the client session holds the alliance before tapping through its screens.
        assertTrue(device.waitUntil(() -> GameContext.getSession().getPlayer().getAlliance().getAllianceId() == alliance.getId()));

        tap(device, "Alliance");
        tap(device, "Members");
        // Confirms the recruit's row shows. manageButtonOf needs that name label to find the row.
        find(device, recruit.state.getGame().getPlayerName());

        // the recruit becomes a knight
        device.tap(manageButtonOf(device, recruit));
        device.waitSeconds(0.5f);
        device.tap(Screen.find(device.stage(), "Change rank"));
        device.waitSeconds(0.5f);
        // Searches the top layer first, so the "Knight" taken is the one in the popup, not any
        // match underneath it.
        device.tap(onTop(device, "Knight"));
        device.waitSeconds(0.3f);
        // Keeps the member object as it was before the rank change, so a later wait can spot, by
        // object identity, that the list was rebuilt with a new member object.
        Member granted = GameContext.getSession().getPlayer().getAlliance().getAlliance().getMember(recruit.id);
        device.tap(Screen.find(device.stage(), "ok"));
        // The "Knight" choice is expected to show up as MemberRole.NORMAL, first in the server's
        // alliance and then in the client session.
        assertTrue(device.waitUntil(() -> alliance.getMember(recruit.id).getMemberRole() == MemberRole.NORMAL));
        assertTrue(device.waitUntil(() -> GameContext.getSession().getPlayer().getAlliance().getAlliance().getMember(recruit.id).getMemberRole() == MemberRole.NORMAL));

        // the server tells the members of the new rank (the list is rebuilt with it), then the founder is removed
        assertTrue(device.waitUntil(() -> GameContext.getSession().getPlayer().getAlliance().getAlliance().getMember(recruit.id) != granted));
        // Removing the founder works only because this player now leads, after entrusts.
        device.tap(manageButtonOf(device, founder));
        device.waitSeconds(0.5f);
        device.tap(Screen.find(device.stage(), "Remove"));
        device.waitSeconds(0.5f);
        device.tap(Screen.find(device.stage(), "ok"));
        assertTrue(device.waitUntil(() -> alliance.getMember(founder.id) == null));
        // A fresh lookup shows two members after the removal: this player and the recruit.
        Alliance after = (Alliance) server.request(me, "alliance/find", alliance.getId());
        assertNull(after.getMember(founder.id));
        assertEquals(2, after.getMemberCount());
        assertFalse(founder.state.getAlliance().hasAlliance());
        assertTrue(device.waitUntil(() -> GameContext.getSession().getPlayer().getAlliance().getAlliance().getMember(founder.id) == null));
    }

    /** The actor with this text in what shows on top (a popup over the list). */
    static Actor onTop(Device device, String text) {
        // The root's children are in draw order, so the loop runs from the last child down to
        // reach the layer drawn on top first.
        com.badlogic.gdx.utils.SnapshotArray<Actor> layers = device.stage().getRoot().getChildren();
        for (int i = layers.size - 1; i >= 0; i--) {
            Actor found = find(layers.get(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Depth-first search that stops at the first actor whose text matches. An invisible actor
     * hides its whole subtree. text.equals is called on the argument, so a null textOf gives no
     * match instead of an exception.
     */
    private static Actor find(Actor actor, String text) {
        if (!actor.isVisible()) {
            return null;
        }
        if (text.equals(Screen.textOf(actor))) {
            return actor;
        }
        if (actor instanceof Group) {
            for (Actor child : ((Group) actor).getChildren()) {
                Actor found = find(child, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The manage button on the row that shows this player's name. */
    static Actor manageButtonOf(Device device, Player player) {
        // Takes the name label's parent as the row and looks up the child named "button" in it. If
        // no label shows the name, getParent throws a NullPointerException.
        Actor name = Screen.find(device.stage(), player.state.getGame().getPlayerName());
        Group row = name.getParent();
        return row.findActor("button");
    }
}
