/*
 * Tests scouting in three ways: the player scouts the camp tile at 11,7, the player scouts a
 * rival's city, and the rival scouts the player's city. Each test gets the scout march going, lets
 * its time pass, waits for the mail on the server and the client, then opens it through Mailbox
 * and checks the screen against server-side state. The rival tests set withRival before
 * startInCity, because setUpNewPlayer reads that flag to build the rival and later code uses the
 * rival field.
 */
package com.belrivio.badger.march;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Group;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.common.model.Building;
import com.belrivio.badger.common.model.CityBuildingType;
import com.belrivio.badger.common.model.CityField;
import com.belrivio.badger.common.model.TroopType;
import com.belrivio.badger.common.model.army.TroopStack;
import com.belrivio.badger.common.model.army.March;
import com.belrivio.badger.common.model.army.MarchData;
import com.belrivio.badger.common.model.mail2.Mail;
import com.belrivio.badger.common.model.mail2.MailCategory;
import com.belrivio.badger.common.model.mail2.MailType;
import com.belrivio.badger.common.model.map.tile.DefenderData;
import com.belrivio.badger.common.model.map.tile.Tile;
import com.belrivio.badger.common.model.map.tile.TileRecord;
import com.belrivio.badger.common.model.player.DefenseWall;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.flow.TimeFormatter;
import com.belrivio.badger.mail.Mailbox;
import com.belrivio.badger.startup.CityStart;
import com.belrivio.badger.switchmap.WorldPlay;

import host.console.Screen;
import host.device.Device;
import host.server.GameServerStandIn;
import host.server.WorldHandlers;

import java.text.MessageFormat;

import org.junit.Test;

/** A scout sent from a tile's actions; when it arrives, its report comes in as mail. */
public class ScoutTest extends CityStart {

    /** a rival's city beside the player's (set up for the city's scouting) */
    GameServerStandIn.Player rival;
    /**
     * Off by default, so the camp test runs with no rival; the two rival tests set it before
     * startInCity.
     */
    boolean withRival;

    @Override
    protected void setUpNewPlayer(GameServerStandIn.Player player) {
        // A rival is made only for player 1 and only with withRival set; any other player, or a
        // run without the flag, returns here with no rival.
        if (!withRival || player.id != 1) {
            return;
        }
        try {
            // The rival goes on the same shard as the player, so its city is on the player's map;
            // the checked exception is rethrown unchecked because this override declares none.
            rival = server.addPlayer(player.shard);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        // Gives the rival the defence its report is checked against: 3 footmen at home, a wall
        // building, 5 cavalry traps and a reinforcing stack of 4 footmen.
        rival.state.getArmy().addTroops(TroopType.FOOTMAN, 3);
        rival.state.getCity().putBuilding(CityField.findByBuildingType(CityBuildingType.WALL).getId(), Building.fromId(2201));
        rival.state.getDefense().setTrapCount(TroopType.CAVALRY, 5);
        rival.state.getDefense().addReinforcement(new TroopStack(rival.state.getArmy().resolveBuilding(TroopType.FOOTMAN), 4));
    }

    @Test
    public void scoutsTheCampAndItsReportArrivesAsMail() throws Exception {
        Device device = startInCity();
        WorldPlay.openWorldNearCity(device);
        GameServerStandIn.Player player = WorldPlay.serverPlayer(server);
        // Energy before the scout leaves, so the cost can be derived afterwards as the difference.
        int energy = player.state.getMarches().getEnergy();

        WorldPlay.tapTile(device, 11, 7);
        WorldPlay.tap(device, "actionButtonSCOUT");
        // The test waits until both the server and the client hold the scout, so the comparisons
        // below see both sides.
        assertTrue(device.waitUntil(() -> player.state.getMarches().getScout() != null && GameContext.getSession().getPlayer().getMarches().getScout() != null));

        March scout = player.state.getMarches().getScout();
        assertNotNull("no scout left", scout);
        assertEquals(Tile.packCoords(11, 7), scout.getDestination());
        PlayerState client = GameContext.getSession().getPlayer();
        assertEquals(scout.getId(), client.getMarches().getScout().getId());
        // both sides time it from their own clock: the same duration, started within a second
        assertEquals(scout.getDuration(), client.getMarches().getScout().getDuration());
        assertEquals(scout.getEndTime(), client.getMarches().getScout().getEndTime(), 1);
        // The energy spent must equal the march cost the server computes from the city's tile to
        // the destination, and the client's energy must match the server's.
        int cost = energy - player.state.getMarches().getEnergy();
        assertEquals(player.state.getMarches().getMarchCost(GameContext.getWorld().getMap(), player.state.getCity().getTileId(), scout.getDestination()), cost);
        assertEquals(player.state.getMarches().getEnergy(), client.getMarches().getEnergy());

        // the stand-in's clock ends the scout when its time has passed
        device.waitSeconds(scout.getEndTime() - GameServerStandIn.now() + 1.5f);
        assertTrue(device.waitUntil(() -> !player.mails.isEmpty() && !GameContext.getSession().getMail().getMails(MailCategory.REPORT).isEmpty()));
        // its report sent, the scout is gone from the marches on both sides
        assertTrue(device.waitUntil(() -> player.state.getMarches().getScout() == null && client.getMarches().getScout() == null));
        // Reads the first server mail, which the wait above ensured exists, and expects a scout
        // report of the scouted tile.
        Mail report = player.mails.get(0);
        assertEquals(MailType.SCOUT, report.getType());
        assertEquals(scout.getDestination(), report.getScout().getTileId());
        // the camp's guards, as its data gives them
        DefenderData guards = TileRecord.findById(report.getScout().getTileSubId()).getCamp();
        // One troop entry per hero in the camp's data, and the first entry's count matches the
        // data's first troop count.
        assertEquals(guards.getHeroes().size(), report.getScout().troops.size());
        assertEquals(guards.getTroopCounts().get(0).intValue(), report.getScout().troops.get(0).getCount());
        // Exactly one unread report on the client, and it has the server mail's id.
        assertEquals(1, GameContext.getSession().getMail().getUnreadCount(MailCategory.REPORT));
        assertEquals(report.getId(), GameContext.getSession().getMail().getMails(MailCategory.REPORT).get(0).getId());

        // the report, opened from the mailbox: a camp's guards stand as its stationed troops, a flag
        // each with its count of troops; the camp's stock the scouts could not make out
        Mailbox.open(device, "Reports", "Scout report at 11,7", "Stationed troops");
        assertNotNull(Screen.find(device.stage(), "The scouts could not make this out."));
        Group flags = (Group) Screen.find(device.stage(), "troopGroup");
        // Each flag in troopGroup, in order, shows the matching count as formatted by
        // PriceFormatter.
        for (int i = 0; i < guards.getHeroes().size(); i++) {
            Group flag = (Group) flags.getChildren().get(i);
            assertEquals(TimeFormatter.PriceFormatter.format(guards.getTroopCounts().get(i)), Screen.textOf(flag.findActor("count")));
        }
        // The server's copy turns read after the mail is opened on the client.
        assertTrue(device.waitUntil(() -> player.mails.get(0).isRead()));
    }

    @Test
    public void scoutsARivalsCityAndItsReportShowsItsDefence() throws Exception {
        withRival = true;
        Device device = startInCity();
        // Player 1 is the one the rival was made for, since setUpNewPlayer handles only id 1.
        GameServerStandIn.Player player = server.player(1);
        int city = rival.state.getCity().getTileId();
        WorldPlay.openWorldNearCity(device);
        // The rival's packed tile id is unpacked into x and y to tap its city.
        WorldPlay.tapTile(device, Tile.unpackX(city), Tile.unpackY(city));
        WorldPlay.tap(device, "actionButtonSCOUT");
        assertTrue(device.waitUntil(() -> player.state.getMarches().getScout() != null));
        March scout = player.state.getMarches().getScout();
        assertEquals(city, scout.getDestination());
        device.waitSeconds(scout.getEndTime() - GameServerStandIn.now() + 1.5f);
        // The test waits until the first mail is a scout report, not just any mail.
        assertTrue(device.waitUntil(() -> !player.mails.isEmpty() && player.mails.get(0).getType() == MailType.SCOUT));

        // the report, opened from the mailbox: the rival's stock, wall, troops at home, traps and
        // reinforcements, all made out
        Mailbox.open(device, "Reports", "Scout report at " + Tile.unpackX(city) + "," + Tile.unpackY(city), "Defending troops");
        // Null here: unlike the camp report, nothing in the city report is hidden.
        assertNull(Screen.find(device.stage(), "The scouts could not make this out."));
        // The stock row is reached through the iron icon's parent, whose food and coin actors show
        // the rival's food and silver.
        Group stock = Screen.find(device.stage(), "ironIcon").getParent();
        assertEquals(TimeFormatter.PriceFormatter.format(rival.state.getInventory().getFood()), Screen.textOf(stock.findActor("food")));
        assertEquals(TimeFormatter.PriceFormatter.format(rival.state.getInventory().getSilver()), Screen.textOf(stock.findActor("coin")));
        DefenseWall defence = rival.state.getDefense();
        // The wall shows as current and maximum hit points, written as hp/max.
        assertNotNull(Screen.find(device.stage(), MessageFormat.format("{0}/{1}", defence.getWallHp(), defence.getMaxHp())));
        // Troops at home are summed over every troop type except WALL, the total the screen is
        // expected to show.
        int home = 0;
        for (TroopType type : TroopType.values()) {
            home += type == TroopType.WALL ? 0 : rival.state.getArmy().getTroopCountForType(type);
        }
        assertEquals(MessageFormat.format("{0}", home), Screen.textOf(Screen.find(device.stage(), "myTroopAmount")));
        Group traps = (Group) Screen.find(device.stage(), "trapsGroup");
        assertEquals(TimeFormatter.PriceFormatter.format(defence.getTrapCount(TroopType.CAVALRY)), Screen.textOf(traps.findActor("count")));
        // 4 is the reinforcing stack added in setUpNewPlayer.
        assertEquals("4", Screen.textOf(Screen.find(device.stage(), "reinforcedAmount")));
    }

    @Test
    public void aRivalScoutsThePlayersCityAndThePlayerIsTold() throws Exception {
        withRival = true;
        Device device = startInCity();
        GameServerStandIn.Player player = server.player(1);
        // the rival's client sends its scout to the player's city (a city stands on a site: data id 0)
        server.request(rival, "march/scout", new MarchData(player.state.getCity().getTileId(), 0, 0));
        March scout = rival.state.getMarches().getScout();
        // Sets the shard's ahead value to the scout's duration plus one, in place of the
        // waitSeconds the other tests use before the mail can come.
        WorldHandlers.world(player.shard).ahead = scout.getDuration() + 1;
        // The player gets a SCOUTED mail, the notice that it was scouted, not a SCOUT report.
        assertTrue(device.waitUntil(() -> !player.mails.isEmpty() && player.mails.get(0).getType() == MailType.SCOUTED));

        // the mail tells who scouted the city and from where: the rival's name and city
        int from = rival.state.getCity().getTileId();
        String at = Tile.unpackX(from) + "," + Tile.unpackY(from);
        Mailbox.open(device, "Reports", "Your city was scouted from " + at, "At " + rival.state.getGame().getPlayerName());
        // The mail shows the rival's city as Point x,y.
        assertNotNull(Screen.find(device.stage(), "Point " + at));
        assertTrue(device.waitUntil(() -> player.mails.get(0).isRead()));
    }
}
