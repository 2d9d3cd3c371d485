/*
 * Buffers incoming events in a priority queue, saves them to NxEvents.json through the storage
 * callbacks, and sends them in batches by adding PayloadTask runs to a serial dispatch queue. Each
 * PayloadTask moves events from priorityQueue into inFlight and posts them with this handler as
 * the HTTP callback. The HTTP callbacks then either return the batch to priorityQueue or remove it
 * from inFlight, and save again. priorityQueue and inFlight are shared with PayloadTask, which
 * reads them directly. The constructor reads the active configuration, so that configuration must
 * be loaded first, and isEnabled stays false until start is called.
 */
package com.talmetec.sdk.event.handler;

import com.sdk.signal.adapter.AdapterBase;
import com.talmetec.config.AdapterConfiguration;
import com.talmetec.config.AnalyticsConfiguration;
import com.talmetec.config.ConfigSettings;
import com.talmetec.config.ConfigurationManager;
import com.callalin.sdk.identity.Event;
import com.app.http.HttpTask;
import com.app.http.HttpTaskCallback;
import com.app.logging.Logger2;
import com.b.a.queue.DispatchQueue;
import com.b.a.queue.QueueType;
import com.b.a.storage.LoadListener;
import com.b.a.storage.LoadTask;
import com.b.a.storage.SaveListener;
import com.b.a.storage.SaveTask;
import com.b.a.storage.Storage;
import com.talmetec.sdk.util.DeviceUtils;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventHandler extends AdapterBase implements HttpTaskCallback, LoadListener, SaveListener {
    /**
     * Log tag, also used by PayloadTask for its messages.
     */
    static String TAG = "NxEventHandler";

    /**
     * Key for this adapter's configuration, read again on every enqueue and send; also assigned as
     * adapterName.
     */
    private static String FEATURE_NAME = "nxsignal";

    /**
     * Set only by start; isEnabled reports false until then.
     */
    private boolean started;
    /**
     * Events waiting to be sent, ordered by EventComparator so the lowest priority value is polled
     * first; PayloadTask polls it directly.
     */
    PriorityBlockingQueue<Event> priorityQueue;
    /**
     * Events taken by a PayloadTask whose HTTP result is still pending; the HTTP callbacks remove
     * them again.
     */
    List<Event> inFlight;


    /**
     * Serial queue of pending PayloadTask runs; its size counts scheduled batches, not events.
     */
    private DispatchQueue eventQueue = null;

    public EventHandler() {
        super();

        this.adapterName = FEATURE_NAME;
        this.priorityQueue = new PriorityBlockingQueue<>(200, new EventComparator(this));

        // Synchronized because PayloadTask, run from the dispatch queue, adds to it while the HTTP
        // callbacks and the save callback remove from it and copy it.
        this.inFlight = Collections.synchronizedList(new ArrayList<Event>(200));
        long timeTillBatchSending = getTimeTillBatchSending(ConfigurationManager.getInstance().getActiveConfig().getAdapterConfiguration(getName()));
        //Send Interval in milliseconds
        long SEND_INTERVAL = timeTillBatchSending * 1000;
        eventQueue = DispatchQueue.create("io.Example.EventHandler.queue", QueueType.SERIAL, SEND_INTERVAL);
        // Unsuspended here so that tasks added by sendBatch can run.
        eventQueue.setSuspended(false);
    }


    @Override
    public void start() {
        this.started = true;
    }

    @Override
    public boolean isEnabled() {
        AnalyticsConfiguration config = ConfigurationManager.getInstance().getActiveConfig();
        ConfigSettings configSettings = config.getSettings();
        AdapterConfiguration adapterConfiguration = config.getAdapterConfiguration(FEATURE_NAME);

        // All four must hold; before start has been called this is false even when the
        // configuration enables the adapter.
        return started && configSettings != null && adapterConfiguration != null && adapterConfiguration.isEnabled();
    }


    @Override
    public void handleEvent(Event event) {
        // New events are always saved after being queued.
        enqueueEvent(event, true);
    }

    /**
     * Adds one event and optionally saves, then decides how many batch sends to schedule: an
     * immediate flush for trigger event types, enough batches to cover the queue once the flush
     * threshold is reached, and otherwise at least one pending batch.
     */
    private void enqueueEvent(Event event, boolean saving) {
        Logger2.verbose(TAG, "[event] Received event. Adding to queue.");
        Logger2.verbose(TAG, "[event] Details of event:\n" + event.toString());
        priorityQueue.add(event);
        // Replayed stored events pass false, so that loading each one does not start another save
        // of a partly rebuilt state.
        if (saving) {
            saveEvents();
        }
        AdapterConfiguration adapterConfiguration = ConfigurationManager.getInstance().getActiveConfig().getAdapterConfiguration(FEATURE_NAME);

        // Event types listed in trigger_events schedule a batch and flush the dispatch queue at
        // once.
        if (isFlushTrigger(adapterConfiguration, event.getEventType())){
            sendBatch();
            eventQueue.flush();
        }

        if (priorityQueue.size() >= getFlushThreshold(adapterConfiguration)) {
            int eventBatchSize = eventQueue.size();
            int maxEventsPerBatch = getMaxEventsPerBatch(adapterConfiguration);
            // Schedules batches until their combined capacity reaches the number of queued events.
            // Example: threshold 20, 10 per batch, 25 queued and no tasks pending: sizes 0, 1 and
            // 2 give 0, 10 and 20, all below 25, so three tasks are added and 30 ends the loop.
            while(eventBatchSize * maxEventsPerBatch < priorityQueue.size()) {
                sendBatch();
                eventBatchSize = eventQueue.size();
            }
            eventQueue.flush();
        }

        // Makes sure a batch is pending when nothing else was scheduled.
        if (eventQueue.isEmpty()) {
            sendBatch();
        }
        Logger2.verbose(TAG, "[event] Queue Stats:");
        printQueueCounts();
    }


    private void sendBatch() {
        AdapterConfiguration adapterConfiguration = ConfigurationManager.getInstance().getActiveConfig().getAdapterConfiguration(FEATURE_NAME);
        // Limits are read from the active configuration each time, so changes apply to the next
        // batch; this handler is both the source of the events and the HTTP callback.
        PayloadTask task = new PayloadTask(this, getFlushThreshold(adapterConfiguration), getMaxEventsPerBatch(adapterConfiguration), getSendCooldown(adapterConfiguration), this);
        eventQueue.add(task);
    }

    public void saveEvents() {
        // Only requests the save; the JSON is written in onSuccess(SaveTask) from the state at
        // that moment.
        Storage.getInstance().createSaveTask("NxEvents.json", this);
    }

    public void loadEvents() {
        // Loaded data arrives in onLoaded, which replays it through enqueueEvent.
        Storage.getInstance().createLoadTask("NxEvents.json", this, null);
    }

    /*************************************
     *      HttpTask CallBack
     **************************************/
    @Override
    public void onSuccess(HttpTask task) {
        Logger2.verbose(TAG, "[handleSuccessfulHttpTaskCallback] Event successfully sent.");
        Logger2.verbose(TAG, "[handleSuccessfulHttpTaskCallback] Status Code: %d", task.getStatusCode());
        Logger2.verbose(TAG, "[handleSuccessfulHttpTaskCallback] Body Response: %s", task.getStringBody());
        // User data is the event list that PayloadTask passed to post for this request.
        List eventsSent = (List) task.getUserData();
        // On a server error, put the sent events back into the queue
        if (task.getStatusCode() >= 500) {
            for (Event event: (List<Event>) eventsSent) {
                priorityQueue.add(event);
                inFlight.remove(event);
            }
        }
        else {
            // Any other non-200 code is logged, and the batch is then treated as finished, just
            // like a 200.
            if (task.getStatusCode() != HttpURLConnection.HTTP_OK)
            {
                Logger2.error(TAG,  "[handleSuccessfulHttpTaskCallback] Got %s response when sending events to %s so events have been dropped and will not be resent", task.getStatusCode(), task.getUrl());
            }
            inFlight.removeAll(eventsSent);
        }

        // Saves the changed queue and in-flight lists.
        saveEvents();
        Logger2.verbose(TAG, "[handleSuccessfulHttpTaskCallback] Queue Stats:");
        printQueueCounts();
    }


    /*******************************
     *      FileSave CallBack
     ********************************/
    @Override
    public void onSuccess(SaveTask task) {
        // Save as JSON Object of
        // - Queue
        // - In Flight (Send)
        /* NxEvents.json
            {
                "inflight": [],
                "queue" : []
            }
        */
        try {
            JSONObject jsonObject = new JSONObject();
            // Write all inFlight objects
            Object[] inFlightObjects = inFlight.toArray();
            // toArray takes a snapshot first, so concurrent adds and removes do not disturb these
            // loops.
            JSONArray inFlightToColumnJson = new JSONArray();
            for (int i = 0; i< inFlightObjects.length; i++) {
                inFlightToColumnJson.put((Event) inFlightObjects[i]);
            }

            // Write all Queue objects
            Object[] queueObjects = priorityQueue.toArray();
            // PriorityBlockingQueue.toArray returns the events in no particular order; the
            // comparator orders them again when they are loaded.
            JSONArray queueToColumnJson = new JSONArray();
            for (int i = 0; i< queueObjects.length; i++) {
                queueToColumnJson.put((Event) queueObjects[i]);
            }

            jsonObject.put("inflight", inFlightToColumnJson);
            jsonObject.put("queue", queueToColumnJson);

            // A JSON error thrown before this point leaves the file unwritten and is only logged.
            task.writeString(jsonObject.toString());

        } catch (JSONException ex) {
            Logger.getLogger(EventHandler.class.getName()).log(Level.SEVERE, null, ex);
            Logger2.error(TAG, "[handleSuccessfulSaveTaskCallback] Saving events to storage error occurred. %s", ex.getMessage());
        }
    }

    /*******************************
     *      FileLoad CallBack
     ********************************/
    @Override
    public void onLoaded(LoadTask task) {
        String savedData = task.getText("UTF8");

        // No text means there is nothing to restore.
        if (savedData == null) {
            return;
        }
        try {
            // A missing inflight or queue key throws before any event is enqueued, and the error
            // is only logged.
            JSONObject data = new JSONObject(savedData);
            JSONArray inFlightDataArray = data.getJSONArray("inflight");
            JSONArray queuesDataArray = data.getJSONArray("queue");

            inFlightDataArray = (null == inFlightDataArray) ? new JSONArray() : inFlightDataArray;
            queuesDataArray = (null == queuesDataArray) ? new JSONArray() : queuesDataArray;
            Logger2.verbose(TAG, "[handleSuccessfulLoadTaskCallback] To be loaded %d in flight and %d priority queue from storage.", inFlightDataArray.length(), queuesDataArray.length());

            /* Enqueue each inflight event found in file
             * Dont Save on Enqueue
             */
            for (int i = 0; i < inFlightDataArray.length(); i++) {
                // Stored in-flight events go back into priorityQueue, not inFlight, so they are
                // sent again; each replay may schedule batches just as a new event does.
                String currentStringObject = inFlightDataArray.getString(i);
                JSONObject jObjEvent = new JSONObject(currentStringObject);
                enqueueEvent(new Event(jObjEvent), false);
            }

            /* Enqueue each event found in priority queue
             * Dont Save on Enqueue
             */
            for (int i = 0; i < queuesDataArray.length(); i++) {
                String currentStringObject = queuesDataArray.getString(i);
                JSONObject jObjEvent = new JSONObject(currentStringObject);
                enqueueEvent(new Event(jObjEvent), false);
            }
        } catch (JSONException ex) {
            Logger.getLogger(EventHandler.class.getName()).log(Level.SEVERE, null, ex);
            Logger2.error(TAG, "[handleSuccessfulLoadTaskCallback] Error loading storage file %s", ex.getMessage());
        }
    }


    @Override
    public void onFailure(HttpTask task) {
        Logger2.error(TAG,"[handleFailedHttpTaskCallback] Failed");
        Logger2.error(TAG,"[handleFailedHttpTaskCallback] Status Code: %d", task.getStatusCode());
        int statusCode = task.getStatusCode();
        List eventsSent = (List) task.getUserData();
        Logger2.verbose(TAG, "[handleFailedHttpTaskCallback] Number of events in payload %d", eventsSent.size());
        // Only 5xx failures keep the batch.
        if (500 <= statusCode && statusCode < 600) {
            Logger2.verbose(TAG,  "[handleFailedHttpTaskCallback] Storing in flights back into the priority queue.");
            // Removing before re-adding keeps a copy that is already queued from appearing twice.
            priorityQueue.removeAll(eventsSent);
            priorityQueue.addAll(eventsSent);
            inFlight.removeAll(eventsSent);
            Logger2.verbose(TAG,  "[handleFailedHttpTaskCallback] Stopping further event queue tasks from running due to 5XX errors.");
            // Pending PayloadTask runs are dropped, so no further batches go out after the server
            // error until later enqueues schedule new ones.
            eventQueue.clear();
        }
        else {
            Logger2.verbose(TAG,  "[handleFailedHttpTaskCallback] Dropping current batch of in flight events.");
            // Other failures discard the batch for good.
            inFlight.removeAll(eventsSent);
        }


        saveEvents();
        Logger2.verbose(TAG,  "[handleFailedHttpTaskCallback] Queue Stats:");
        printQueueCounts();
    }

    /*******************************
     *      FileSave Failed
     ********************************/
    @Override
    public void onFailure(SaveTask task) {
        Logger2.error(TAG, "[handleFailedSaveTaskCallback] Task %s failed.", task.getFileName());
    }

    /**************************
     *   FileLoad Failed
     **************************/
    @Override
    public void onFailed(LoadTask task) {
        Logger2.error(TAG, "[handleFailedLoadTaskCallback] Task %s failed.", task.getFileName());
    }


    private void printQueueCounts() {
        Logger2.verbose(TAG, "[printQueueCounts] eventQueue count: %d", eventQueue.size());
        Logger2.verbose(TAG, "[printQueueCounts] priorityQueue count: %d", priorityQueue.size());
        Logger2.verbose(TAG, "[printQueueCounts] inFlight count: %d", inFlight.size());
    }

    /**
     * Reads number_of_events_in_queue_flush_threshold from event_processing_triggers, and uses 20
     * when the key is missing or not an int.
     */
    private int getFlushThreshold(AdapterConfiguration config) {
        JSONObject eventProcessingTriggers = (JSONObject) config.getData().get("event_processing_triggers");
        int queueMax = 20;
        try {
            queueMax = eventProcessingTriggers.getInt("number_of_events_in_queue_flush_threshold");
        } catch (JSONException e) {
            Logger2.error(TAG, "[getFlushMaxQueue] Error obtaining %s due to %s. Using default value %d", "number_of_events_in_queue_flush_threshold", e.getMessage(), queueMax);
        }
        return queueMax;
    }

    private boolean isFlushTrigger(AdapterConfiguration config, String commandType) {
        JSONObject eventProcessingTriggers = (JSONObject) config.getData().get("event_processing_triggers");
        JSONArray jsonArray = null;
        try {
            jsonArray = eventProcessingTriggers.getJSONArray("trigger_events");
        } catch (JSONException e) {
            Logger2.error(TAG, "[isFlushTrigger] Error obtaining %s from JSONObject.", "trigger_events");
        }
        List triggers = DeviceUtils.toList(jsonArray);
        // The event is a trigger if its type equals any trigger_events entry; duplicate entries
        // collapse in the set.
        Set<String> triggersSet = new HashSet<String>(triggers);
        return triggersSet.contains(commandType);
    }


    private int getMaxEventsPerBatch(AdapterConfiguration config) {
        // Unboxes the configured value directly, with no default.
        return (Integer) config.getData().get("max_events_per_batch_send");
    }

    private int getTimeTillBatchSending(AdapterConfiguration config) {
        JSONObject eventProcessingTriggers = (JSONObject) config.getData().get("event_processing_triggers");
        // In seconds; 60 is used when the key is missing or not an int.
        int sendInterval = 60;

        try {
            sendInterval = eventProcessingTriggers.getInt("time_till_batch_sending_to_server");
        } catch (JSONException e) {
            Logger2.error(TAG, "[getTimeTillBatchSending] Error obtaining %s due to %s Using default value %d", "time_till_batch_sending_to_server", e.getMessage(), sendInterval);
        }
        return sendInterval;
    }

    private int getSendCooldown(AdapterConfiguration config) {
        JSONObject eventProcessingTriggers = (JSONObject) config.getData().get("event_processing_triggers");
        // Defaults to 1 when send_cooldown is missing or not an int; the value is handed to each
        // PayloadTask.
        int sendCooldown = 1;
        try {
            sendCooldown = eventProcessingTriggers.getInt("send_cooldown");
        } catch (JSONException e) {
            Logger2.error(TAG, "[getSendCooldown] Error obtaining %s due to %s Using default value %d", "send_cooldown", e.getMessage(), sendCooldown);
        }
        return sendCooldown;
    }

}
