package com.belrivio.badger.mail;

import static org.junit.Assert.assertTrue;

import host.console.Screen;
import host.device.Device;

/** What the mail tests share: a mail opened from the HUD's mail button, its tab and its line in the list. */
public final class Mailbox {

    private Mailbox() {
    }

    /** Opens the mail of this subject in this tab, until what the opened mail shows is there. */
    public static void open(Device device, String tab, String subject, String shown) {
        device.tap(Screen.find(device.stage(), "Mail"));
        assertTrue(device.waitUntil(() -> Screen.find(device.stage(), tab) != null));
        // the mailbox slides in, then the tab's list
        device.waitSeconds(0.5f);
        device.tap(Screen.find(device.stage(), tab));
        assertTrue(device.waitUntil(() -> Screen.find(device.stage(), subject) != null));
        device.waitSeconds(0.5f);
        device.tap(Screen.find(device.stage(), subject));
        assertTrue(device.waitUntil(() -> Screen.find(device.stage(), shown) != null));
    }
}
