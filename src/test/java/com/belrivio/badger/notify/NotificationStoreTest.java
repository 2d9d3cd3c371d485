/*
 * Robolectric tests of NotificationStore over libGDX's AndroidPreferences on the shared
 * preferences file ml_prefs_push. open builds a new store on each call, so reading through a
 * second store shows what the first one wrote to the preferences. One test reads back a saved
 * push, and the other clears the store and checks that the id counter carries on.
 */
package com.belrivio.badger.notify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.badlogic.gdx.backends.android.AndroidPreferences;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Scheduled pushes survive a restart in the device's preferences, and a cleared store never reuses an id. */
@RunWith(RobolectricTestRunner.class)
public class NotificationStoreTest {

    /**
     * A fresh store over the same preferences file on each call, as a restart would give.
     */
    private NotificationStore open() {
        return new NotificationStore(new AndroidPreferences(RuntimeEnvironment.getApplication()
                .getSharedPreferences("ml_prefs_push", Context.MODE_PRIVATE)));
    }

    @Test
    public void storedPushesReadBackAfterReopen() {
        NotificationStore store = open();
        int first = store.nextId();
        store.saveNotification(first, "Construction", "Barracks is built", 1_700_000_000_000L);

        // Read through a new store, not the one that saved the push, so the data must come from
        // the preferences.
        ArrayList<PushNotification> read = open().loadNotifications();
        assertEquals(1, read.size());
        assertEquals(first, read.get(0).getId());
        assertEquals("Barracks is built", read.get(0).getMessage());
        assertEquals(1_700_000_000_000L, read.get(0).getTime());
    }

    @Test
    public void clearingKeepsTheCounterSoIdsKeepRising() {
        NotificationStore store = open();
        int first = store.nextId();
        int second = store.nextId();
        store.saveNotification(second, "Research", "done", 5L);
        // Clears the saved pushes but not the id counter.
        store.clearNotifications();

        assertTrue(store.loadNotifications().isEmpty());
        assertFalse(store.isNotified(first));
        // After first and second were handed out, the next id is second + 1 even though the store
        // was cleared.
        assertEquals(second + 1, store.nextId());
    }
}
