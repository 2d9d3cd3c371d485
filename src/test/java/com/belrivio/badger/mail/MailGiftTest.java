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
    static final int ITEM = 13003;

    @Test
    public void collectedItemsReachBothInventories() throws Exception {
        Device device = startInCity();
        Player me = server.accounts.values().iterator().next().players.values().iterator().next();
        PlayerState client = GameContext.getSession().getPlayer();
        int before = client.getInventory().getItemCount(ITEM);
        Mail gift = MailHandlers.deliver(server, me, MailType.ADMIN_LETTER,
                "{\"tt\":{\"s\":{\"en\":\"Welcome gift\"}},\"mg\":{\"s\":{\"en\":\"Two summons for a new lord.\"}},\"item\":{\"" + ITEM + "\":2}}");
        device.waitSeconds(1);

        device.tap(Screen.find(device.stage(), "Mail"));
        device.waitSeconds(0.5f);
        device.tap(Screen.find(device.stage(), "Admin"));
        device.waitSeconds(1);
        device.tap(Screen.find(device.stage(), "Welcome gift"));
        device.waitSeconds(1);
        device.tap(Screen.find(device.stage(), "acquireGift"));
        device.waitSeconds(1);

        assertEquals(before + 2, me.state.getInventory().getItemCount(ITEM));
        assertEquals(before + 2, client.getInventory().getItemCount(ITEM));
        assertTrue(me.state.getAcquisitions().hasAcquiredMailGift(gift.getId()));
        assertTrue(client.getAcquisitions().hasAcquiredMailGift(gift.getId()));
        assertTrue(gift.isRead());
    }
}
