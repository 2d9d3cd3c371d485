/*
 * Runs one batch send on the handler's dispatch queue. It polls up to batchSize events from the
 * handler's priorityQueue, lowest priority value first, and moves them into inFlight. It then
 * wraps them with the app id, the environment and version 1 in a JSON payload, and posts it to the
 * API server's api/raw path. The sent list travels as the request's user data, so the EventHandler
 * callbacks can requeue or drop exactly that batch.
 */
package com.talmetec.sdk.event.handler;

import com.sdk.signal.SignalManager;
import com.talmetec.config.ConfigSettings;
import com.talmetec.config.ConfigurationManager;
import com.callalin.sdk.identity.Event;
import com.app.http.HttpService;
import com.app.logging.Logger2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class PayloadTask implements Runnable {
    final EventHandler handler;
    int cooldownSeconds;
    int batchSize;
    int flushThreshold;
    EventHandler callback;
    PayloadTask(EventHandler handler, int flushThreshold, int batchSize, int cooldownSeconds, EventHandler callback) {
        this.handler = handler;
        this.cooldownSeconds = cooldownSeconds;
        this.batchSize = batchSize;
        this.flushThreshold = flushThreshold;
        this.callback = callback;
    }

    @Override
    public void run() {
        createPayload();
    }

    private void createPayload() {
        Logger2.verbose(EventHandler.TAG, "[createPayload] Starting the payload creation.");

        List eventsToSend = new ArrayList<Event>(batchSize);

        JSONArray eventsJSON = new JSONArray();
        for (int i = 0; i < batchSize; i++) {
            Event currentEvent = handler.priorityQueue.poll();
            // An empty queue ends the loop early; with no events, the payload is still posted with
            // an empty e array.
            if (currentEvent == null) {
                break;
            }

            // Added to inFlight before posting, so a save during the request still keeps them.
            handler.inFlight.add(currentEvent);
            eventsToSend.add(currentEvent);
            eventsJSON.put(currentEvent.toColumnJson());
        }

        // Call HTTP Client to send the payload
        HttpService service = HttpService.getInstance();
        ConfigSettings config = ConfigurationManager.getInstance().getActiveConfig().getSettings();
        String environment = SignalManager.getInstance().getOptions().getEnvironment();
        String appId = (String) config.getValue("app_id");
        String baseAPIURL = config.getApiServerUrl(environment);

        // No separator is added, so the base URL must end with a slash.
        String targetURL = baseAPIURL + "api/raw";
        JSONObject payload = new JSONObject();

        try {
            payload.put("nxa", appId);
            payload.put("nxenv", environment);
            payload.put("e", eventsJSON);
            payload.put("nxv", 1);
        }
        catch (JSONException ex) {
            // The payload is still posted with whatever fields were set.
            Logger2.error(EventHandler.TAG, "[createPayload] Error creating JSONObject of batched events. " + ex.getMessage());
        }

        String payLoadString = payload.toString();
        Logger2.verbose(EventHandler.TAG, "[createPayload] Payload:\n %s", payLoadString);
        service.post(targetURL, payLoadString, callback, eventsToSend);
    }


}
