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

/**
 * What the analytics tests share: the SDK's state made new, and what it stored and sent.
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
