package com.sdk.signal;

import host.http.AnalyticsServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Set;

import kr.co.callalin.npaccount.stats.NPMapWrapper;

/**
 * What the analytics tests share: the SDK's state made new, its settings pointed at the analytics server
 * stand-in and stored as an earlier run left them, and what it stored and sent.
 */
final class SignalState {
    private SignalState() {
    }

    /**
     * The analytics SDK keeps its state in process-wide singletons; Robolectric gives each test a new
     * application in the same process, so each test starts them afresh, as a new process would.
     */
    static void reset() throws Exception {
        for (String name : new String[] {"com.sdk.signal.SignalManager", "com.talmetec.config.ConfigurationManager",
                "com.callalin.sdk.identity.SdkGeneratedValues", "com.b.a.storage.Storage", "com.app.http.HttpService",
                "com.sdk.signal.adapter.AdapterManager", "com.talmetec.sdk.util.AppEnvironment", "com.b.a.queue.QueueProcessor"}) {
            Field f = Class.forName(name).getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    /** The sign-in SDK's own analytics settings at this version, with its servers on loopback (the stand-in). */
    static String config(AnalyticsServer server, String version) throws Exception {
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

    /** Stores the settings as an earlier run of the app left them; the start of the SDK's store files' paths. */
    static String storeConfig(File filesDir, String config) throws Exception {
        String store = new File(filesDir, "NxStorage").getPath();
        Files.write(new File(store + ".NxConfigurationManagerStorageFile").toPath(), config.getBytes(StandardCharsets.UTF_8));
        return store;
    }

    /** The events the SDK keeps in its store (the queue and those in flight). */
    static JSONObject storedEvents(String store) throws Exception {
        return new JSONObject(new String(Files.readAllBytes(new File(store + ".NxEvents.json").toPath()), StandardCharsets.UTF_8));
    }

    /** The types of the events the server received. */
    static Set<String> eventTypes(AnalyticsServer server) throws Exception {
        Set<String> types = new HashSet<>();
        for (JSONObject batch : server.batches()) {
            JSONArray events = batch.getJSONArray("e");
            for (int i = 0; i < events.length(); i++) {
                types.add(events.getJSONObject(i).getString("et"));
            }
        }
        return types;
    }
}
