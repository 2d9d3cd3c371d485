/*
 * Posts a notice to the player while the player is being set up, so it is already waiting when the
 * client starts in the city. The test checks the unread count and opens the notice from the
 * Notices tab. It then checks the read state on the client, deletes the notice from its screen,
 * and checks that the deletion is kept on the server and the client and that the notice is gone
 * from the list.
 */
package com.belrivio.badger.mail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.common.model.mail2.Mail;
import com.belrivio.badger.common.model.mail2.MailCategory;
import com.belrivio.badger.common.model.mail2.MailType;
import com.belrivio.badger.startup.CityStart;

import host.console.Screen;
import host.device.Device;
import host.server.GameServerStandIn.Player;
import host.server.MailHandlers;

import org.junit.Test;

/** A notice the server posted before the player came in: listed under notices, read and deleted from there. */
public class NoticeTest extends CityStart {
    /**
     * Kept so the test can look up the notice's read and deleted status by id.
     */
    private Mail notice;

    @Override
    protected void setUpNewPlayer(Player player) {
        // The override cannot throw checked exceptions, so a failed delivery is rethrown unchecked
        // and aborts the setup.
        try {
            notice = MailHandlers.deliver(server, player, MailType.NOTICE,
                    "{\"tt\":{\"s\":{\"en\":\"Maintenance\"}},\"mg\":{\"s\":{\"en\":\"The gates close at midnight.\"}}}");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void noticeIsListedReadAndDeleted() throws Exception {
        Device device = startInCity();
        // Exactly one unread notice is expected: the one posted during setup.
        assertTrue(device.waitUntil(() -> GameContext.getSession().getMail().getUnreadCount(MailCategory.NOTICE) == 1));

        Mailbox.open(device, "Notices", "Maintenance", "The gates close at midnight.");

        // Polled, because marking the notice read follows from opening it.
        assertTrue(device.waitUntil(notice::isRead));
        assertTrue(GameContext.getSession().getPlayer().getPreferences().getNoticeStatus(notice.getId()).isRead());
        assertEquals(0, GameContext.getSession().getMail().getUnreadCount(MailCategory.NOTICE));

        // deleted from its screen: gone from the list, and kept as deleted on both sides
        Player me = server.accounts.values().iterator().next().players.values().iterator().next();
        // Taps the delete button on the opened notice's own screen.
        device.tap(Screen.find(device.stage(), "delete"));
        // The server's status is awaited first. The client's status, the empty list and the
        // vanished subject line are checked after it.
        assertTrue(device.waitUntil(() -> me.state.getPreferences().getNoticeStatus(notice.getId()).isDeleted()));
        assertTrue(GameContext.getSession().getPlayer().getPreferences().getNoticeStatus(notice.getId()).isDeleted());
        assertTrue(GameContext.getSession().getMail().getMails(MailCategory.NOTICE).isEmpty());
        assertTrue(device.waitUntil(() -> Screen.find(device.stage(), "Maintenance") == null));
    }
}
