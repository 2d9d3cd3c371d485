/*
 * Exercises the analytics SDK against a local AnalyticsServer. One test seeds the event store as a
 * previous run would leave it, checks that rejected uploads put the event back into the queue, and
 * checks that it is sent once the server accepts uploads. The other test checks that an HTTP post
 * to a server that accepts the connection but never replies reports a failure within a bound.
 * waitFor polls conditions while idling the screens, because the SDK works asynchronously and
 * rewrites its store while it runs.
 */
package com.sdk.signal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.app.http.HttpService;
import com.app.http.HttpTask;
import com.app.http.HttpTaskCallback;
import com.callalin.sdk.identity.SdkGeneratedValues;
import com.talmetec.config.ConfigurationManager;

import host.device.Device;
import host.http.AnalyticsServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import kr.co.callalin.npaccount.NPAccount;
import kr.co.callalin.toy.GameActivity;
import kr.co.callalin.toy.Screens;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {
    AnalyticsServer server;

    @Before
    public void startServer() throws Exception {
        server = new AnalyticsServer();
        Device.endSdks();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Polls up to 200 times, 50 ms apart, so roughly 10 seconds plus the idling time. Each round
     * calls Screens.idle before checking. A JSON or IO exception counts as not done yet, since the
     * store may be half written at that moment.
     */
    static void waitFor(String what, Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200; i++) {
            Screens.idle();
            try {
                if (done.call()) {
                    return;
                }
            } catch (org.json.JSONException | java.io.IOException e) {
                // the SDK is rewriting the file just now
            }
            Thread.sleep(50);
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    @Test
    public void eventsLeftFromTheLastRunAreKeptThroughServerErrorsAndSentLater() throws Exception {
        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).setup();
        GameActivity game = controller.get();
        // The stored configuration has version 1.0.0.2. The returned path is the prefix the event
        // store's file name is built from.
        String store = AnalyticsServer.storeConfig(game.getFilesDir(), server.config("1.0.0.2"));
        JSONObject left = new JSONObject().put("event_type", "sdk_response_f").put("priority", 1)
                .put("parameters", new JSONObject().put("event_type", "sdk_response_f").put("response", "login").put("elapsed_time", 1200));
        // Seeds the store with nothing in flight and one sdk_response_f event in the queue, kept
        // as a JSON string and not as a nested object.
        Files.write(new File(store + ".NxEvents.json").toPath(), new JSONObject().put("inflight", new JSONArray())
                .put("queue", new JSONArray().put(left.toString())).toString().getBytes(StandardCharsets.UTF_8));
        // The remote configuration has the same version as the stored one, and uploads are
        // answered with 503 until the status is set back.
        server.setConfig(server.config("1.0.0.2"));
        server.setRawStatus(503);

        NPAccount.getInstance(game);
        waitFor("a signed device id", () -> SdkGeneratedValues.getInstance().isReady());
        // Pause then resume is the step the test uses to prompt an upload attempt once the device
        // id is signed.
        controller.pause().resume();
        waitFor("a refused batch", () -> server.refusedBatches() > 0);
        // After the 503 the event must leave inflight and be back in the queue; a dropped event
        // would fail the contains check.
        waitFor("the refused events back in the queue", () -> {
            JSONObject stored = SignalState.storedEvents(store);
            return stored.getJSONArray("inflight").length() == 0 && stored.getJSONArray("queue").toString().contains("sdk_response_f");
        });

        // With 200 restored, the next pause and resume must send the event that was kept through
        // the failure.
        server.setRawStatus(200);
        controller.pause().resume();
        waitFor("the kept event sent", () -> SignalState.eventTypes(server).contains("sdk_response_f"));
    }

    /** A server that takes the connection and never answers: the request fails in time instead of holding the SDK's queue. */
    @Test
    public void aServerThatNeverAnswersFailsTheRequest() throws Exception {
        // Port 0 takes any free port. The socket is bound to loopback with a backlog of 1, and it
        // never reads or writes, so the client gets a connection but no response.
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            CountDownLatch failed = new CountDownLatch(1);
            HttpService.getInstance().post("http://127.0.0.1:" + silent.getLocalPort() + "/api/raw", "{}", new HttpTaskCallback() {
                public void onSuccess(HttpTask task) {
                }

                public void onFailure(HttpTask task) {
                    failed.countDown();
                }
            }, null);
            // Accepting holds the connection open. The test passes only if onFailure fires within
            // 30 seconds, so the client has to give up on its own before then.
            try (Socket taken = silent.accept()) {
                assertTrue(failed.await(30, TimeUnit.SECONDS));
            }
        }
    }
}
