package com.sdk.signal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.callalin.sdk.identity.SdkGeneratedValues;
import com.talmetec.config.ConfigurationManager;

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
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Callable;

import kr.co.callalin.npaccount.NPAccount;
import kr.co.callalin.npaccount.stats.NPMapWrapper;
import kr.co.callalin.toy.GameActivity;
import kr.co.callalin.toy.Screens;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {
    AnalyticsServer server;

    @Before
    public void startServer() throws Exception {
        server = new AnalyticsServer();
        SignalState.reset();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** The sign-in SDK's own analytics settings, with its servers on this machine. */
    String config(String version) throws Exception {
        Field f = NPMapWrapper.class.getDeclaredField("nxsignalConfig");
        f.setAccessible(true);
        JSONObject c = new JSONObject((String) f.get(null));
        JSONObject settings = c.getJSONObject("analytics_configuration");
        for (String key : new String[] {"api_server_url", "config_server_url"}) {
            settings.put(key, new JSONObject().put("prod", server.url()).put("dev", server.url()).put("stage", server.url()));
        }
        settings.put("config_version", version);
        return c.toString();
    }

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

    Set<String> eventTypes() throws Exception {
        Set<String> types = new HashSet<>();
        for (JSONObject b : server.batches()) {
            JSONArray e = b.getJSONArray("e");
            for (int i = 0; i < e.length(); i++) {
                types.add(e.getJSONObject(i).getString("et"));
            }
        }
        return types;
    }

    @Test
    public void eventsLeftFromTheLastRunAreKeptThroughServerErrorsAndSentLater() throws Exception {
        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).setup();
        GameActivity game = controller.get();
        String store = new File(game.getFilesDir(), "NxStorage").getPath();
        Files.write(new File(store + ".NxConfigurationManagerStorageFile").toPath(), config("1.0.0.2").getBytes(StandardCharsets.UTF_8));
        JSONObject left = new JSONObject().put("event_type", "sdk_response_f").put("priority", 1)
                .put("parameters", new JSONObject().put("event_type", "sdk_response_f").put("response", "login").put("elapsed_time", 1200));
        Files.write(new File(store + ".NxEvents.json").toPath(), new JSONObject().put("inflight", new JSONArray())
                .put("queue", new JSONArray().put(left.toString())).toString().getBytes(StandardCharsets.UTF_8));
        server.setConfig(config("1.0.0.2"));
        server.setRawStatus(503);

        NPAccount.getInstance(game);
        waitFor("a signed device id", () -> SdkGeneratedValues.getInstance().isReady());
        controller.pause().resume();
        waitFor("a refused batch", () -> server.refusedBatches() > 0);
        File events = new File(store + ".NxEvents.json");
        waitFor("the refused events back in the queue", () -> {
            JSONObject stored = new JSONObject(new String(Files.readAllBytes(events.toPath()), StandardCharsets.UTF_8));
            return stored.getJSONArray("inflight").length() == 0 && stored.getJSONArray("queue").toString().contains("sdk_response_f");
        });

        server.setRawStatus(200);
        controller.pause().resume();
        waitFor("the kept event sent", () -> eventTypes().contains("sdk_response_f"));
    }
}
