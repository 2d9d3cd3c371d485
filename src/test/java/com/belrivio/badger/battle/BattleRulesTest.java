/*
 * Builds mails from hand-written JSON and checks what they yield as battle records: the battle id,
 * the outcome, each side's user, and the map point that a single battle mail or a bundle of
 * records points at. record() writes a record body and mail() wraps it in a Mail of a given type.
 * Each test then reads the body back through the Mail's getters, so the mail's type and its body
 * together decide what comes out.
 */
package com.belrivio.badger.battle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.belrivio.badger.common.UncheckedException;
import com.belrivio.badger.common.model.battle.BattleRecord;
import com.belrivio.badger.common.model.mail2.Mail;
import com.belrivio.badger.common.model.mail2.MailType;
import com.belrivio.badger.common.model.map.tile.Tile;
import com.belrivio.badger.common.serialization.JsonSerializer;


import org.junit.BeforeClass;
import org.junit.Test;

/** What a battle report and its animation read from the record: the mail's body, the sides, the hits and the rounds. */
public class BattleRulesTest {

    @BeforeClass
    public static void dataFiles() {
        // Game data is loaded once for the class, before any test runs.
        host.server.GameServerStandIn.dataFiles();
    }

    /**
     * Only the attacker gets a user (id 7, name "Raider"). The defender is an empty object, which
     * is the side without a user that the first test reads. The id, tile and outcome go in as
     * "bid", "tid" and "win".
     */
    private static String record(long id, int tile, boolean won) {
        return "{\"bid\":" + id + ",\"tid\":" + tile + ",\"win\":" + won
                + ",\"att\":{\"user\":{\"id\":7,\"name\":\"Raider\"}},\"def\":{}}";
    }

    private static Mail mail(MailType type, String body) throws Exception {
        // The mail's type goes in as its code under "tv". The body is set afterwards as a plain
        // string, and getBattle and getBattleBundle parse it from there.
        Mail mail = JsonSerializer.fromJson("{\"_id\":1,\"uid\":7,\"tv\":" + type.getCode() + "}", Mail.class);
        mail.setBody(body);
        return mail;
    }

    @Test
    public void aBattleMailReadsItsRecordWhereTheBattleWas() throws Exception {
        // x=11 and y=7 are packed into one int for "tid". getDetail gives them back as separate
        // coordinates, so the record's tile is where the mail is placed.
        int tile = Tile.packCoords(11, 7);
        Mail mail = mail(MailType.BATTLE, record(42, tile, true));
        BattleRecord record = mail.getBattle();
        assertEquals(42, record.getBattleId());
        assertTrue(record.attackerWon);
        assertEquals(7, record.getAttackerId());
        // a side without a user (a camp's or the capital's guards): no id, no name
        assertEquals(0, record.getDefenderId());
        assertEquals("", record.defender.getUserName());
        assertEquals(11, mail.getDetail().getX());
        assertEquals(7, mail.getDetail().getY());
    }

    @Test
    public void aBundleIsPlacedAtItsLastBattle() throws Exception {
        // The first record is a loss at (3,4) and the second a win at (5,6). The detail comes out
        // at (5,6) with battle id 2, so a bundle takes its place from the last record in "r".
        Mail bundle = mail(MailType.BATTLE_BUNDLE, "{\"r\":[" + record(1, Tile.packCoords(3, 4), false) + ","
                + record(2, Tile.packCoords(5, 6), true) + "]}");
        assertEquals(2, bundle.getBattleBundle().getRecords().size());
        assertEquals(5, bundle.getDetail().getX());
        assertEquals(6, bundle.getDetail().getY());
        assertEquals(2, ((BattleRecord) bundle.getDetail()).getBattleId());
    }

    @Test
    public void onlyABattleMailGivesABattle() throws Exception {
        // The body is a well-formed battle record, yet getBattle throws UncheckedException, so the
        // mail's type and not its body decides whether it reads as a battle.
        Mail scout = mail(MailType.SCOUT, record(3, 0, true));
        try {
            scout.getBattle();
            fail("a scout's mail read as a battle");
        } catch (UncheckedException expected) {
            assertFalse(scout.getType() == MailType.BATTLE);
        }
    }
}
