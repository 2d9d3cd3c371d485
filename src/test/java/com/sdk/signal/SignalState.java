package com.sdk.signal;

import host.http.AnalyticsServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Set;

/**
 * What the analytics tests share: what the SDK stored and sent.
 */
final class SignalState {
    private SignalState() {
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
