package com.belrivio.badger.alliance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.belrivio.badger.common.model.Building;
import com.belrivio.badger.city.CityPlay;
import com.belrivio.badger.notify.NotificationStore;
import com.belrivio.badger.notify.PushNotification;

import host.console.Screen;
import host.device.Device;
import host.server.GameServerStandIn;
import host.server.GameServerStandIn.Player;

import java.util.ArrayList;

import org.junit.Test;

/** A member whose city stands in its alliance's region receives the tribute of the region's upgraded village at the embassy. */
public class TributeTest extends CityPlay {

    private boolean placed;

    @Override
    protected void setUpNewPlayer(Player player) {
        // the guest's city (the first new player) has an embassy and stands in the throne's region
        if (!placed) {
            placed = true;
            player.state.getCity().putBuilding(CreateAllianceTest.EMBASSY_FIELD, Building.fromId(CreateAllianceTest.EMBASSY));
            server.request(player, "world/setCityPosition", 7, 11);
        }
    }

    @Test
    public void theMemberReceivesTheSilverTribute() throws Exception {
        // its village at level 2 (a tribute of 1,000 silver, as much silver as its cost)
        Player me = openTribute(50202);
        tap(device, "Receive");
        // 1,000 silver and the level 1 embassy's 1%
        assertTrue(device.waitUntil(() -> me.state.getInventory().getSilver() == 2010));
        assertEquals(2010, clientState().getInventory().getSilver());
    }

    @Test
    public void theMemberReceivesTheCrystalTribute() throws Exception {
        // its crystal workshop at level 2 (30 crystals, one alliance shop buy)
        Player me = openTribute(50602);
        int crystal = me.state.getInventory().getCrystal();
        tap(device, "Receive");
        // the crystal overflow warning (it weighs the embassy, as the first commit does): collect anyway
        tap(device, "confirm");
        assertTrue(device.waitUntil(() -> me.state.getInventory().getCrystal() == crystal + 30));
        assertEquals(crystal + 30, clientState().getInventory().getCrystal());
    }

    @Test
    public void theRefusedTributeRestartsTheGameWithTheMembersAlliance() throws Exception {
        // its village at level 3: a cost of 2,000 silver, more than the guest's 1,000
        Player me = openTribute(50203);
        tap(device, "Receive");
        find(device, "You already collected this tribute.");
        // the first commit's code for it restarts the game; the start recommends the next mission (the first
        // start's was linking the account), not looking for an alliance
        tap(device, "confirm");
        find(device, "Give yourself a name.");
        assertEquals(me.state.getAlliance().getAllianceId(), clientState().getAlliance().getAllianceId());
    }

    /** Leaving the game with the home button schedules the tribute of the city's region as a notification. */
    @Test
    public void leavingTheGameSchedulesTheRegionsTribute() throws Exception {
        join(50202);
        device.home();
        ArrayList<PushNotification> stored = new NotificationStore(Gdx.app.getPreferences("ml_prefs_push")).loadNotifications();
        assertTrue(stored.stream().anyMatch(n -> n.getTitle().equals("Tribute")));
    }

    /** The embassy closed on its tribute page after a look at its gifts: a later kick from the alliance leaves the city as it is. */
    @Test
    public void aKickAfterTheEmbassyClosedAsksNothing() throws Exception {
        Player me = openTribute(50202);
        device.tap(((Group) find(device, "tabButton#1")).findActor("tabButton"));
        device.waitSeconds(0.5f);
        device.tap(((Group) find(device, "tabButton#0")).findActor("tabButton"));
        device.waitSeconds(0.5f);
        device.back();
        server.request(founder.player, "alliance/kick", me.id);
        assertTrue(device.waitUntil(() -> !clientState().getAlliance().hasAlliance()));
        device.waitSeconds(1f);
        assertNull(Screen.find(device.stage(), "Do you want to exit the game?"));
    }

    private Device device;
    private Founder founder;

    /** The guest joins an alliance whose region's tribute village is this tile, and opens the embassy's tribute page. */
    private Player openTribute(int village) throws Exception {
        Player me = join(village);
        tapOnMap(device, find(device, "building@" + CreateAllianceTest.EMBASSY_FIELD));
        tap(device, "actionButtonTRIBUTE");
        return me;
    }

    private Player join(int village) throws Exception {
        device = startInCityQuietly();
        Player me = server.accounts.values().iterator().next().players.values().iterator().next();
        founder = new Founder(server, me, "Elm Gate", "ELM", "", true, 90002);
        founder.alliance.addUpgradeProgress(1, GameServerStandIn.now());
        founder.alliance.getUpgrade().setTributeTsdID(1, village);
        founder.admits(me);
        assertTrue(device.waitUntil(() -> clientState().getAlliance().getAllianceId() == founder.alliance.getId()));
        return me;
    }
}
