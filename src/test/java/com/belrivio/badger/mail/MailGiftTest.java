/*
 * Delivers an administrator letter with attached items to the server-side player, opens it through
 * the mailbox's Admin tab and taps its collect button. Then it checks the server's and the
 * client's player state: each must hold the items, record the collection under the mail's id and
 * mark the mail read.
 */
package com.belrivio.badger.mail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.common.model.mail2.Mail;
import com.belrivio.badger.common.model.mail2.MailType;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.startup.CityStart;

import host.console.Screen;
import host.device.Device;
import host.server.GameServerStandIn.Player;
import host.server.MailHandlers;

import org.junit.Test;

/** An administrator's letter with items attached: opened from the mailbox's admin tab and its items collected once. */
public class MailGiftTest extends CityStart {
    /**
     * The one item id used both in the mail's attachment and in every inventory count.
     */
    static final int ITEM = 13003;

    @Test
    public void collectedItemsReachBothInventories() throws Exception {
        Device device = startInCity();
        Player me = server.accounts.values().iterator().next().players.values().iterator().next();
        PlayerState client = GameContext.getSession().getPlayer();
        // Read before delivery, so the expected count is this plus the attached two: 0 before
        // gives 2 after.
        int before = client.getInventory().getItemCount(ITEM);
        // The "tt" text is the subject that Mailbox.open looks for in the list. "item" maps the
        // item id, as a string, to a count of 2.
        Mail gift = MailHandlers.deliver(server, me, MailType.ADMIN_LETTER,
                "{\"tt\":{\"s\":{\"en\":\"Welcome gift\"}},\"mg\":{\"s\":{\"en\":\"Two summons for a new lord.\"}},\"item\":{\"" + ITEM + "\":2}}");

        Mailbox.open(device, "Admin", "Welcome gift", "acquireGift");
        device.tap(Screen.find(device.stage(), "acquireGift"));

        // Polled because the grant arrives asynchronously: the server's inventory first, then the
        // client's.
        assertTrue(device.waitUntil(() -> me.state.getInventory().getItemCount(ITEM) == before + 2));
        assertTrue(device.waitUntil(() -> client.getInventory().getItemCount(ITEM) == before + 2));
        assertTrue(me.state.getAcquisitions().hasAcquiredMailGift(gift.getId()));
        assertTrue(client.getAcquisitions().hasAcquiredMailGift(gift.getId()));
        assertTrue(gift.isRead());
    }
}
