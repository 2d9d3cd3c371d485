/*
 * Has a second player on the server send a letter to the device's player. Through the mailbox
 * screens the letter is then read, answered and deleted. Each step is checked on the server's mail
 * lists for both players and on the client's unread count. Mailbox.open is called with the Letters
 * tab and the letter's text to reach it.
 */
package com.belrivio.badger.mail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.common.model.mail2.Mail;
import com.belrivio.badger.common.model.mail2.MailCategory;
import com.belrivio.badger.startup.CityStart;

import host.console.Screen;
import host.device.Device;
import host.server.GameServerStandIn.Player;

import org.junit.Test;

/** A letter from another player: it arrives, is read, answered and deleted from the mailbox's taps. */
public class LetterTest extends CityStart {

    @Test
    public void readReplyAndDeleteALetter() throws Exception {
        Device device = startInCity();
        Player me = server.accounts.values().iterator().next().players.values().iterator().next();
        Player friend = server.addPlayer(me.shard);
        String myName = me.state.getGame().getPlayerName();
        // The arguments are the recipient's name, the title and the message; the reply below is
        // checked through the same title and message fields.
        server.request(friend, "mail/send", myName, "Supplies", "Wagons leave at dawn.");
        // The letter is kept by reference, so later waits can watch its read flag and its removal
        // from me.mails.
        Mail letter = me.mails.get(0);
        assertTrue(device.waitUntil(() -> GameContext.getSession().getMail().getUnreadCount(MailCategory.LETTER) == 1));

        // read it
        Mailbox.open(device, "Letters", "Wagons leave at dawn.", "delete");
        // Just opening the letter marks it read on the server, and the client's unread count for
        // letters drops to 0.
        assertTrue(device.waitUntil(letter::isRead));
        assertEquals(0, GameContext.getSession().getMail().getUnreadCount(MailCategory.LETTER));
        assertTrue(Screen.find(device.stage(), "From " + friend.state.getGame().getPlayerName()) != null);

        // answer it
        device.tap(Screen.find(device.stage(), "reply"));
        assertTrue(device.waitUntil(() -> Screen.find(device.stage(), "titleInput") != null));
        device.tap(Screen.find(device.stage(), "titleInput"));
        device.type("Re: Supplies");
        device.tap(Screen.find(device.stage(), "messageInput"));
        device.type("We will be ready.");
        device.tap(Screen.find(device.stage(), "sendButton"));
        // The reply lands in the friend's mails, and its folderId equals the sending player's id.
        assertTrue(device.waitUntil(() -> friend.mails.size() == 1));
        assertEquals("Re: Supplies", friend.mails.get(0).getLetter().title);
        assertEquals("We will be ready.", friend.mails.get(0).getLetter().message);
        assertEquals(me.id, friend.mails.get(0).getLetter().folderId);

        // delete it (sending closed the mailbox)
        assertTrue(device.waitUntil(() -> Screen.find(device.stage(), "Mail") != null));
        Mailbox.open(device, "Letters", "Wagons leave at dawn.", "delete");
        device.tap(Screen.find(device.stage(), "delete"));
        // Deleting removes the letter from the server's list, and the client's letter category
        // ends up empty.
        assertTrue(device.waitUntil(() -> !me.mails.contains(letter)));
        assertTrue(GameContext.getSession().getMail().getMails(MailCategory.LETTER).isEmpty());
    }
}
