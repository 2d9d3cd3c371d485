/*
 * Central event pipeline of the SDK, kept as a lazily created singleton. start records the app id
 * and options, registers an EventHandler adapter and starts the adapters through AdapterManager.
 * sendEvent dispatches at once when SdkGeneratedValues is ready; otherwise it parks a
 * DeferredEventTask on the serial bootstrap queue. dispatchEvent merges generated, global and
 * caller parameters, validates them against the active configuration and puts a ForwardEventTask
 * on the serial activity queue, which hands the Event to each enabled adapter. Activity resumes
 * can also raise launch events.
 */
package com.sdk.signal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.sdk.signal.adapter.AdapterManager;
import com.talmetec.config.AnalyticsConfiguration;
import com.talmetec.config.ConfigurationManager;
import com.callalin.sdk.identity.Event;
import com.callalin.sdk.identity.SdkGeneratedValues;
import com.talmetec.sdk.event.handler.EventHandler;
import com.app.logging.Logger2;
import com.b.a.queue.DispatchQueue;
import com.b.a.queue.QueueType;
import com.talmetec.sdk.util.AppEnvironment;
import com.talmetec.sdk.util.DeviceUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SignalManager {

    private static SignalManager instance = null;

    /**
     * Synchronized so that concurrent first calls build a single instance; the constructor needs a
     * current activity already set in AppEnvironment.
     */
    public static synchronized SignalManager getInstance() {
        if (instance == null) {
            instance = new SignalManager();
        }
        return instance;
    }

    public String getVersion() {
        return "1.2.2";
    }

    /* instance fields */
    private String appId = null;
    /**
     * Both queues are serial, so deferred and forwarded tasks run one at a time in the order they
     * were added.
     */
    private DispatchQueue activityQueue, bootstrapQueue;
    private SignalOptions options;
    private EventHandler hch;
    /**
     * True until the first onActivityResumed call; it picks app_open rather than resume for the
     * launch event.
     */
    private boolean firstLaunch;
    /* End instance fields */
    private Map<String, Object> globalParams = Collections.synchronizedMap(new HashMap<String, Object>());
    /**
     * Assigned only in start, and ForwardEventTask reads it directly, so forwarded events rely on
     * start having run.
     */
    AdapterManager adapterManager;


    /**
     * Constructor
     */
    private SignalManager() {
        activityQueue= DispatchQueue.create("io.Acme.ActivityManager.ActivityQueue", QueueType.SERIAL);
        bootstrapQueue = DispatchQueue.create("io.Acme.ActivityManager.Bootstrap", QueueType.SERIAL);
        options = new SignalOptions();
        firstLaunch = true;
        // Gets the application from the current activity, so SignalReceiver.start must set that
        // activity before the first getInstance call.
        AppEnvironment.getInstance().getCurrentActivity().getApplication().registerActivityLifecycleCallbacks(new ActivityLifecycleListener(this));
    }

    public static void handleInstallBroadcast(Context ctx, Intent intent) {
        AdapterManager.setInstallBroadcast(ctx, intent);
    }


    /**
     * Order matters: the EventHandler loads its events and is registered before startAdapters, so
     * it is already in the map when startAdapters looks up adapters by their configured names.
     */
    public void start(String appId, SignalOptions options) {
        this.appId = appId;
        this.options = options;
        adapterManager = AdapterManager.getInstance();
        hch = new EventHandler();
        hch.loadEvents();
        adapterManager.registerAdapter(hch);
        startAdapters();

    }



    public SignalOptions getOptions() {
        return options;
    }

    private void startAdapters() {
        adapterManager.startAdapters();
    }

    /**
     * Send an event to the SignalManager for processing.
     * Check for SdkGeneratedValues completed. If so send event.
     * Otherwise add the event to the bootstrap queue.
     */
    public void sendEvent(String eventType, Map<String, Object> params, Map<String, Object> eventExtras) {

        // If the bootstrap is complete process the incoming event now.
        // Otherwise add the task to the pending deferred task queue.
        if (SdkGeneratedValues.getInstance().isReady()) {
            dispatchEvent(eventType, params, eventExtras);
        } else {
            // The task keeps the caller's map references, and the timestamp and session are
            // computed only when it is dispatched, not at this call.
            bootstrapQueue.add(new DeferredEventTask(this,eventType, params, eventExtras));
            Logger2.verbose("NxActivityManager", "[sendEvent] Number of tasks in bootstrap queue: %d", bootstrapQueue.size());
        }

    }

    public void pauseQueues() {
        bootstrapQueue.setSuspended(false);
        activityQueue.setSuspended(false);        
    }

    final void dispatchEvent(String eventType, Map<String, Object> sig_params, Map<String, Object> eventExtras) {

        Logger2.verbose("NxActivityManager", "[eventInternal] eventInternal event_type=%s", eventType);

        // Get properties from config
        AnalyticsConfiguration config = ConfigurationManager.getInstance().getActiveConfig();

        long sessionId = SdkGeneratedValues.getInstance().getSessionId();

        // Get the last event sent timestamp
        long lastEvent = SdkGeneratedValues.getInstance().getLastEventSentTimestamp();

        // Seconds, matching the stored last-event timestamp and the session id derived from it.
        long ts = System.currentTimeMillis() / 1000L; // Convert to seconds

        // Determine if 300 seconds (5 minutes) have passed since the last event
        if ((ts - lastEvent) > 300) {
            Logger2.verbose("NxActivityManager", "[eventInternal] 5 minutes have passed, updating session id.");
            // Sessions roll over after more than 300 seconds without a sent event: with the last
            // event at 1000 and ts 1301 the gap is 301, so the new session id 1301 is saved and
            // used; at ts 1300 the old id stays.
            SdkGeneratedValues.getInstance().saveSessionId(ts);
            sessionId = ts;
        }

        // Create a filtered copy of properties removing any null values.
        // Any null values will be logged as warnings.
        // Start with auto-generated keys
        Map<String, Object> params = new HashMap<String, Object>();
        Map<String, Object> kvs = SdkGeneratedValues.getInstance().getStoredValues();
        // Generated values form the base layer; each later put or putAll overwrites keys of the
        // same name.
        params.putAll(kvs);

        // Any param values specified in call take precedence
        params.put("event_type", eventType);
        params.put("session_id", sessionId);
        params.put("app_ts", ts);
        // True when the device is offline at dispatch time.
        params.put("batch_offline", !DeviceUtils.isOnline());

        // Global properties
        params.putAll(globalParams);

        List<String> nullvalues = new ArrayList<String>();
        // Only non-null caller values are kept; each key collected into nullvalues is logged
        // below.
        Map<String, Object> filtered = DeviceUtils.filterNullValues(sig_params, nullvalues);
        if (!nullvalues.isEmpty()) {
            for (int i = 0; i < nullvalues.size(); i++) {
                Logger2.warn("NxActivityManager", "[eventInternal] the value for key %s is null and will be ignored", nullvalues.get(i).toString());
            }
        }

        // Caller values go in last, so they override generated values, globals, and even
        // event_type, session_id, app_ts and batch_offline when a key matches.
        params.putAll(filtered);

        // Validate the event data
        if (config.validateEventData(params)) {
            Logger2.verbose("NxActivityManager", "[eventInternal] Event %s passed validation.", eventType);
            int priority = config.getEventPriority(eventType);
            // Already properly validated in config - create an event
            Event e = new Event(eventType, priority, params, eventExtras);
            // Forwarding is asynchronous: adapters see the event only when the serial activity
            // queue runs this task.
            activityQueue.add(new ForwardEventTask(this, e));
            // Set the last event timestamp to current time
            SdkGeneratedValues.getInstance().saveLastEventSentTimestamp(ts);
        }
        else {
            // Dropped events do not update the last-sent timestamp, so they neither extend nor
            // start a session.
            Logger2.warn("NxActivityManager", "[eventInternal] Invalid parameters in event " + eventType + ". Dropping event");
        }
    }

    public boolean isStarted() {
        // True once start has run with a non-null app id.
        return (appId != null);
    }



    public void onActivityResumed(Activity activity) {
        // A launch event is sent only when the lifecycle state reports active and the resumed
        // activity is the one AppEnvironment holds as current.
        boolean app_in_background = AppEnvironment.getInstance().getLifecycleState().isActive();
        Activity foreground_activity = AppEnvironment.getInstance().getCurrentActivity();
        if(app_in_background && activity == foreground_activity) {
            Map<String, Object> params = new HashMap<String, Object>();
            if(!firstLaunch)
                params.put("launch_type", LaunchType.RESUME.toString());
            else
                params.put("launch_type", LaunchType.APP_OPEN.toString());

            // Goes through sendEvent, so until SdkGeneratedValues is ready the launch event waits
            // on the bootstrap queue; it carries no extras.
            sendEvent("launch_f", params, null);

        }
        ConfigurationManager.getInstance().resumeUpdate();
        SdkGeneratedValues.getInstance().beginUpdate();
        // Cleared on every resume, whether or not a launch event was sent, so only the first
        // resume can produce app_open.
        firstLaunch = false;
    }


}
