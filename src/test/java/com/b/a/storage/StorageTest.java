/*
 * Robolectric tests for DispatchQueue and Storage. Before each test a new Storage singleton is
 * forced and a set-up activity is made current. The queue tests add three tasks, resume the queue
 * with setSuspended(false) and wait on a latch. The storage tests save text through a
 * SaveListener, load it through a LoadListener, and compare what each listener recorded.
 */
package com.b.a.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.b.a.queue.DispatchQueue;
import com.b.a.queue.QueueType;
import com.talmetec.sdk.util.AppEnvironment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The analytics SDK's serial queues and its file store. */
@RunWith(RobolectricTestRunner.class)
public class StorageTest {

    @Before
    public void freshStore() throws Exception {
        // Clearing the private static field by reflection makes getInstance build a new Storage,
        // so no state carries over from an earlier test.
        Field f = Storage.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
        AppEnvironment.getInstance().setCurrentActivity(Robolectric.buildActivity(Activity.class).setup().get());
    }

    @Test
    public void aSerialQueueRunsItsTasksInOrderOnlyOnceResumed() throws Exception {
        DispatchQueue queue = DispatchQueue.create("test.serial", QueueType.SERIAL);
        final List<Integer> ran = Collections.synchronizedList(new ArrayList<Integer>());
        final CountDownLatch done = new CountDownLatch(3);
        for (int i = 0; i < 3; i++) {
            final int n = i;
            queue.add(() -> {
                ran.add(n);
                done.countDown();
            });
        }
        // The pause gives any worker time to run, so still finding all three tasks queued shows
        // the new queue starts suspended.
        Thread.sleep(100);
        assertEquals(3, queue.size());
        queue.setSuspended(false);
        assertTrue(done.await(5, TimeUnit.SECONDS));
        // The list is synchronized because tasks add to it from the queue's thread; comparing with
        // 0, 1, 2 checks the order as well as the count.
        assertEquals(List.of(0, 1, 2), ran);
    }

    @Test
    public void anUnorderedQueueRunsItsTasksOnceResumed() throws Exception {
        DispatchQueue queue = DispatchQueue.create("test.unordered", QueueType.NONE);
        final CountDownLatch done = new CountDownLatch(3);
        for (int i = 0; i < 3; i++) {
            // No order is checked for this queue type, only that all three tasks run once it is
            // resumed.
            queue.add(done::countDown);
        }
        queue.setSuspended(false);
        assertTrue(done.await(5, TimeUnit.SECONDS));
    }

    /** Writes the text, then reads it back; answers what the listener saw. */
    static String[] roundTrip(String name, final String text) throws Exception {
        // seen[0] is written only when the save fails, so it staying null means the save
        // succeeded; seen[1] holds the loaded text or "load failed".
        final String[] seen = new String[2];
        final CountDownLatch saved = new CountDownLatch(1);
        Storage.getInstance().createSaveTask(name, new SaveListener() {
            public void onSuccess(SaveTask task) {
                task.writeString(text);
                saved.countDown();
            }

            public void onFailure(SaveTask task) {
                seen[0] = "save failed";
                saved.countDown();
            }
        });
        // The load starts only after the save listener has written and counted down, so it reads a
        // finished write.
        assertTrue(saved.await(5, TimeUnit.SECONDS));
        final CountDownLatch loaded = new CountDownLatch(1);
        Storage.getInstance().createLoadTask(name, new LoadListener() {
            public void onLoaded(LoadTask task) {
                seen[1] = task.getText("UTF8");
                loaded.countDown();
            }

            public void onFailed(LoadTask task) {
                seen[1] = "load failed";
                loaded.countDown();
            }
        }, null);
        assertTrue(loaded.await(5, TimeUnit.SECONDS));
        return seen;
    }

    @Test
    public void savedTextIsReadBack() throws Exception {
        String[] seen = roundTrip("NxTest.json", "{\"queue\":[1,2]}");
        assertEquals(null, seen[0]);
        assertEquals("{\"queue\":[1,2]}", seen[1]);
    }

    @Test
    public void aNameClimbingOutOfTheStoreIsRefused() throws Exception {
        // Both listeners must take their failure path, which is the only way these two strings are
        // recorded.
        String[] seen = roundTrip("../../escape.json", "x");
        assertEquals("save failed", seen[0]);
        assertEquals("load failed", seen[1]);
    }
}
