package com.callalin.sdk.identity;

import android.content.pm.PackageManager;

import com.sdk.signal.SignalManager;
import com.talmetec.config.ConfigSettings;
import com.talmetec.config.ConfigurationManager;
import com.app.http.HttpService;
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
import com.talmetec.sdk.util.AppEnvironment;
import com.talmetec.sdk.util.DeviceUtils;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * This includes the values that the SDK generates at runtime, such as:
 * AAID, signature, device ID, and session ID.
 *
 */
public class SdkGeneratedValues implements HttpTaskCallback, LoadListener, SaveListener {

    // This is stored in Storage as a string, which is parsed into a long.
    private long lastEventSentTimestamp;

    /**
     * Guarded by sessionIdLock. It is persisted as a decimal string in NxSessionIdStorageFile.
     */
    private long sessionId;

    /**
     * The values of the last completed update.
     * <p>
     * This map uses the keys:
     * <p>
     * nexon_device_id, platform_device_id, platform_device_id_type, signature
     * and the static app and device values.
     */
    private Map<String, Object> storedValues;
    /**
     * Persisted form of the generated values, written to NxSDKGeneratedValuesStorageFile. It holds
     * nexon_device_id, platform_device_id, signature and possibly developer_player_id.
     */
    private JSONObject storedJson;

    /**
     * The values obtained during the running update. This map uses the same
     * keys as storedValues.
     * <p>
     * This is set to a new empty HashMap when runUpdate is called.
     */
    private Map<String, Object> currentValues;
    private boolean updateInProgress;
    private boolean ready;
    private long lastSignatureRequestTime;

    /**
     * Serial queue on which the update runs.
     */
    private DispatchQueue storage;

    /**
     * Convenience locks.
     */
    final private Object lastEventTimestampLock = new Object();
    final private Object sessionIdLock = new Object();
    final private Object updateLock = new Object();

    private static SdkGeneratedValues instance = null;
    /**
     * This lock synchronizes the check for updating, then lets exactly one
     * thread be in charge of launching the async update.
     */
    private static final Object instanceLock = new Object();

    /**
     * Starts a chain of three loads: last event timestamp, then session ID, then the generated
     * values. The first update begins only after the last load finishes or fails.
     */
    private SdkGeneratedValues() {
        lastEventSentTimestamp = 0;
        sessionId = 0;
        updateInProgress = false;
        ready = false;

        currentValues = new HashMap<>();
        storedValues = new HashMap<>();

        lastSignatureRequestTime = 0L;

        // A serial queue, so queued runUpdate calls execute one after another, never side by side.
        storage = DispatchQueue.create("io.Zy.SDKGeneratedValues", QueueType.SERIAL);
        storage.setSuspended(false);

        //Storage initialization
        storedJson = new JSONObject();
        Storage.getInstance().createLoadTask("NxLastEventSentTimestampStorageFile", this, "UTF8");
        Logger2.verbose("ZySDKGeneratedValues", "[ZySDKGeneratedValues] Loading storage file.");

    }

    /**
     * Get a refrence to the SDKGeneratedValues.
     *
     * @return Reference to the SDKGeneratedValues
     */
    public static synchronized SdkGeneratedValues getInstance() {
        // The method is synchronized, so only one instance is ever created.
        if (instance == null) {
            instance = new SdkGeneratedValues();
        }
        return instance;
    }
    
    /**
     * The Load task has been completed
     *
     * @param task The task that was completed
     */
    @Override
    public void onLoaded(LoadTask task) {
        //Check which file was loaded
        if (task.getFileName().equalsIgnoreCase("NxLastEventSentTimestampStorageFile")) {
            try {
                // Missing or unparsable file content falls back to 0.
                setLastEventSentTimestamp(Long.parseLong(task.getText(task.getPayload().toString())));
            } catch (Exception e) {
                Logger2.error("ZySDKGeneratedValues", e.getMessage());
                setLastEventSentTimestamp(0L);

            }
            // Each callback starts the next load. This order matters because beginUpdate must only
            // run once storedJson has been read.
            Storage.getInstance().createLoadTask("NxSessionIdStorageFile", this, "UTF8"); //load next file: session id
        } else if (task.getFileName().equalsIgnoreCase("NxSessionIdStorageFile")) {
            try {
                setSessionId(Long.parseLong(task.getText(task.getPayload().toString())));
            } catch (Exception e) {
                Logger2.error("ZySDKGeneratedValues", e.getMessage());
                setSessionId(0L);
            }
            Storage.getInstance().createLoadTask("NxSDKGeneratedValuesStorageFile", this, "UTF8"); //load next file: SDK generated values
        } else if (task.getFileName().equalsIgnoreCase("NxSDKGeneratedValuesStorageFile")) {
            try {
                storedJson = new JSONObject(task.getText(task.getPayload().toString()));
            } catch (Exception e) {
                Logger2.error("ZySDKGeneratedValues", "[handleLoadTaskCallback] Error converting storage file to JSONObject %s.",
                        e.getMessage());
                storedJson = new JSONObject();
            }
            // Runs only after the last file loads. This way getDeviceUuid sees the persisted ID
            // instead of generating a new one.
            beginUpdate();

        }
    }

    /**
     * The Load task failed to start.
     *
     * @param task The load task that failed
     */
    @Override
    public void onFailed(LoadTask task) {
        Logger2.warn("ZySDKGeneratedValues", "[handleFailedLoadTaskCallback] Storage file %s does not exist",
                task.getFileName());
        //Check which file failed to load
        if (task.getFileName().equalsIgnoreCase("NxLastEventSentTimestampStorageFile")) {
            // Mirrors the onLoaded chain. The value for a missing file stays at the constructor's
            // 0.
            Storage.getInstance().createLoadTask("NxSessionIdStorageFile", this, "UTF8");
        } else if (task.getFileName().equalsIgnoreCase("NxSessionIdStorageFile")) {
            Storage.getInstance().createLoadTask("NxSDKGeneratedValuesStorageFile", this, "UTF8");
        } else if (task.getFileName().equalsIgnoreCase("NxSDKGeneratedValuesStorageFile")) {
            // No stored values file means an empty object, so getDeviceUuid will generate a new
            // device ID.
            storedJson = new JSONObject();
            beginUpdate();
        }
    }

    /**
     * Start the background process of obtaining/updating ID's, AAID,
     * signature, and other ID's.
     */
    public void beginUpdate() {
        // If the configuration is not ready, nothing is queued and nothing here retries later. A
        // later beginUpdate call is needed.
        if (ConfigurationManager.getInstance().isConfigReady()) {
            if (! isUpdateInProgress()) {
                synchronized (instanceLock) {
                    // Rechecked under instanceLock, so two threads that both passed the first
                    // check cannot both queue a run. finishResume clears the flag.
                    if (! isUpdateInProgress()) {
                        setUpdateInProgress(true);
                        storage.add(new UpdateRunnable(this));
                    } else {
                        Logger2.verbose("ZySDKGeneratedValues", "[onResume] Resume update already in progress.");
                    }
                }

            } else {
                Logger2.verbose("ZySDKGeneratedValues", "[onResume] Resume update already in progress.");
            }
        } else {
            Logger2.verbose("ZySDKGeneratedValues",
                    "[onResume] ZyConfigurationManager not ready yet. Cannot perform resume for ZySDKGeneratedValues.");
        }
    }

    /**
     * Reads the stored device ID, obtains the platform device ID, then
     * requests a signature.
     */
    final void runUpdate() {
        // Runs on the update queue to contact platform and API server to update
        // key values
        Logger2.info("ZySDKGeneratedValues", "[asynchronousOnResume] ZySDKGeneratedValues update started.");

        // A fresh map for each run keeps values from an earlier attempt out of this one.
        // storedValues still holds the last completed run.
        currentValues = new HashMap<>(); // Use a new empty map.
        currentValues.put("nexon_device_id", getDeviceUuid());

        currentValues.put("platform_device_id", fetchAdvertisingId());
        currentValues.put("platform_device_id_type", "aaid");

        // Tries to use existing platform ID on failure to get new one.
        String platformDeviceId = (String) currentValues.get("platform_device_id");
        // Fallback order for the platform ID: a fresh AAID, then the previous completed run's
        // value, then the SDK device ID with type "custom".
        if (platformDeviceId == null || platformDeviceId.isEmpty()) {
            platformDeviceId = (String) storedValues.get("platform_device_id"); // Platform ID is existing value.
            currentValues.put("platform_device_id", platformDeviceId);
        }
	    
	    // Uses the device ID as the platform device ID on failure to get
        // aaid.
        if (platformDeviceId == null || platformDeviceId.isEmpty()) {
            Logger2.warn("ZySDKGeneratedValues",
                    "[asynchronousOnResume] Unable to retrieve aaid, using Zylo device ID as platform device ID.");
            currentValues.put("platform_device_id", (String) currentValues.get("nexon_device_id"));
            currentValues.put("platform_device_id_type", "custom");
        }

        sendSignatureRequest();
    }

    /**
     * Obtains the advertising id.
     * 
     * @return the advertising id.
     */
    private String fetchAdvertisingId() {
	    // Returns null when the Play Services classes are absent, Play Services reports any status
	    // other than SUCCESS, or the lookup throws.
	    String advertisingId = null;
        
        boolean serviceOkay = true;
        try {
            // Only a probe. NoClassDefFoundError here means the Play Services library is not in
            // the app.
            GoogleApiAvailability api = GoogleApiAvailability.getInstance();
        }
        catch (NoClassDefFoundError ex) {
            serviceOkay = false;
            Logger2.error("ZySDKGeneratedValues", "[getAAID] Android project is missing the Google Play Services folder." +
                    " Unable to check for Google Play Services availability. %s", ex.toString());
        }

        if (serviceOkay) {
            GoogleApiAvailability gpsApi = GoogleApiAvailability.getInstance();
            int result = gpsApi.isGooglePlayServicesAvailable(AppEnvironment.getInstance().getApplication());
            if (result != ConnectionResult.SUCCESS) {
                serviceOkay = false;
                Logger2.warn("ZySDKGeneratedValues",
                        "[getAAID] Obtained status code %d for Google Play Services Available", result);
                if (result == ConnectionResult.SERVICE_MISSING) {
                    Logger2.warn("ZySDKGeneratedValues",
                            "[getAAID] Google Play Services appears to be missing." +
                            " Ensure in your project that you copied the google-play-services-lib folder into the correct place.");
                }
            }
        }

        // getAdvertisingIdInfo blocks and must not run on the main thread. Here it runs on the
        // serial update queue.
        if (serviceOkay) {
            try {
                AdvertisingIdClient.Info adInfo = AdvertisingIdClient
                        .getAdvertisingIdInfo(AppEnvironment.getInstance().getApplication().getApplicationContext());
                advertisingId = adInfo.getId();
            } catch (IOException e) {
                Logger2.error("ZySDKGeneratedValues", "[getAAID] Error obtaining AAID: %s.", e.getMessage());
            } catch (GooglePlayServicesNotAvailableException e) {
                Logger2.error("ZySDKGeneratedValues", "[getAAID] Error, Google Play Services not available: %s.", e.getMessage());
            } catch (GooglePlayServicesRepairableException e) {
                Logger2.error("ZySDKGeneratedValues", "[getAAID] Error, Google Play Services Repairable exception: %s.", e.getMessage());
            }
        }
	    
	    return advertisingId;
    }
    
    /**
     * Get the unique device ID, generating and storing one if none exists.
     * 
     * @return the device ID.
     */
    public String getDeviceUuid() {
	    // Returns null only if reading the JSON throws. A newly generated ID is only placed in
	    // storedJson here and reaches disk when finishResume saves.
	    String uuid = null;

        try {
            // isNull is true both for an absent key and for a JSON null. An empty string also
            // causes a new ID.
            if(storedJson.isNull("nexon_device_id") || storedJson.getString("nexon_device_id").isEmpty()) {
                uuid = DeviceUtils.generateUuid();
                storedJson.put("nexon_device_id", uuid);
            } else {
                uuid = storedJson.getString("nexon_device_id");
            }
        } catch (JSONException ex) {
            Logger2.error("ZySDKGeneratedValues", "[getUUID] Error extracting the UUID from JSON object %s.",
                    ex.getMessage());
        }

        return uuid;
    }

    /**
     * SessionIDs are atomic.
     * 
     * @return the current session id.
     */
    public long getSessionId() {
        synchronized (sessionIdLock) {
            return sessionId;
        }
    }

    /**
     * Set the session ID.
     * 
     * @param value the value to set the session id to.
     */
    private void setSessionId(long value) {
        synchronized (sessionIdLock) {
            sessionId = value;
        }
    }

    /**
     * Saves the session id to file storage.
     *
     * @param sessionId the session id  to store
     */
    public void saveSessionId(long sessionId) {
        // The value is set in memory before the save task is created, because onSuccess(SaveTask)
        // reads it back through getSessionId.
        setSessionId(sessionId);
        Storage.getInstance().createSaveTask("NxSessionIdStorageFile", this);
    }

    /**
     * Get the timestamp of the last event sent in the previous session.
     * 
     * @return the last event sent from the previous session.
     */
    public long getLastEventSentTimestamp() {
        synchronized (lastEventTimestampLock) {
            return lastEventSentTimestamp;
        }
    }

    /**
     * Set the last event sent timestamp.
     * 
     * @param value the last event timestamp to store over restarts.
     */
    private void setLastEventSentTimestamp(long value) {
        synchronized (lastEventTimestampLock) {
            lastEventSentTimestamp = value;
        }
    }

    /**
     * Saves the lastEventSentTimeStamp to file storage.
     *
     * @param lastEventSentTimestamp new timeSent value
     */
    public void saveLastEventSentTimestamp(long lastEventSentTimestamp) {
        // Set before saving, because onSuccess(SaveTask) writes the current in-memory value.
        setLastEventSentTimestamp(lastEventSentTimestamp);
        Storage.getInstance().createSaveTask("NxLastEventSentTimestampStorageFile", this);
    }

    /**
     * Begin the signature request process to the server.
     */
    final void sendSignatureRequest() {
        // Every attempt, including timer retries, starts without a signature. A request that fails
        // or is skipped therefore reaches finishResume with a null signature.
        currentValues.put("signature", null); // Reset signature to null.

        if (currentValues.get("nexon_device_id") == null) {
            Logger2.error("ZySDKGeneratedValues",
                    "[sendSignatureRequest] zylo device ID does not exist, cannot request signature.");
            finishResume();
        } else if (isNewSignatureRequired() == false) {
            Logger2.verbose("ZySDKGeneratedValues", "[sendSignatureRequest] New signature not needed for now.");
            finishResume();
        } else {
            String serverUrl = getServerUrl();
            // The server URL is joined directly to "api/create_sig", so the configured URL must
            // already end with its path separator.
            String urlString = (serverUrl == null || serverUrl.isEmpty()) ? null : serverUrl + "api/create_sig";

            Logger2.verbose("ZySDKGeneratedValues", "[sendSignatureRequest] Signature URL %s", urlString);

            if (urlString == null || urlString.isEmpty()) {
                Logger2.error("ZySDKGeneratedValues",
                        "[sendSignatureRequest] Unable to make signature request, no server URL found for environment %s.",
                        SignalManager.getInstance().getOptions().getEnvironment());
                finishResume();
            } else {
                HttpService httpService = HttpService.getInstance();
                Map<String, String> values = new HashMap<>();
                HttpTask task = null;
                values.put("api_key", AppEnvironment.getInstance().getApiKey());
                values.put("nexon_device_id", (String) currentValues.get("nexon_device_id"));
                JSONObject requestJSON = new JSONObject(values);

                Logger2.verbose("ZySDKGeneratedValues", "[sendSignatureRequest] Sending signature request.");
                // The API key is left out of the log.
                Logger2.verbose("ZySDKGeneratedValues", "[sendSignatureRequest] nexon_device_id: " + values.get("nexon_device_id"));
                httpService.post(urlString, requestJSON.toString(), this, task);
                // The time is recorded in seconds and feeds the 15 s cooldown in
                // isNewSignatureRequired.
                lastSignatureRequestTime = System.currentTimeMillis() / 1000L;
            }
        }
    }

    /**
     * @return True if we need a new signature request.
     */
    private boolean isNewSignatureRequired() {
        boolean requestNewSignature = false;

        // A signature is requested only when the device ID changed and at least 15 s have passed
        // since the last request. Example: last request at 1000 s, now 1010 s, the wait is 10 <
        // 15, so it is skipped with 5 s left. lastSignatureRequestTime starts at 0, so the first
        // check passes.
        if (didDeviceIdChange() == false) {
            Logger2.verbose("ZySDKGeneratedValues", "[isNewSignatureRequired] Zylo Device ID did not change.");
        } else {
            final long secondsBetweenSignatureRequests = 15L; // 15 seconds.
            long currentTimeSeconds = System.currentTimeMillis() / 1000L;
            long lastRequestWaitTime = currentTimeSeconds - lastSignatureRequestTime;
            if (lastRequestWaitTime < secondsBetweenSignatureRequests) {
                Logger2.verbose("ZySDKGeneratedValues",
                        "[isNewSignatureRequired] Signature request cooldown still ongoing, %d seconds left remaining",
                        secondsBetweenSignatureRequests - lastRequestWaitTime);
            } else {
                requestNewSignature = true;
            }
        }

        return requestNewSignature;
    }

    /**
     * Did the device ID change from what is stored to now?
     *
     * @return true if the stored device ID is missing or differs from the current one.
     */
    private boolean didDeviceIdChange() {
        boolean hasChanged = false;
        String storedValue = (String) storedValues.get("nexon_device_id");
        String currentValue = (String) currentValues.get("nexon_device_id");
        Logger2.verbose("ZySDKGeneratedValues", "[didZyloDeviceIdChange] Current zylo device id: %s", storedValue);
        Logger2.verbose("ZySDKGeneratedValues", "[didZyloDeviceIdChange] Latest zylo device id: %s", currentValue);

        // A missing stored ID counts as a change. The comparison ignores case.
        if (storedValue == null || storedValue.equalsIgnoreCase(currentValue) == false) {
            hasChanged = true;
        }

        return hasChanged;
    }

    /**
     * Get the server URL to send signature requests to.
     *
     * @return the URL string
     */
    private String getServerUrl() {
        // api_server_url is a map keyed by environment name. An environment with no entry yields
        // null.
        Map<String, Object> serverUrls = (Map<String, Object>)
                                ConfigurationManager.getInstance()
                                        .getActiveConfig().getSettings().getValue("api_server_url");
        return (String)serverUrls.get(SignalManager.getInstance().getOptions().getEnvironment());
    }

    // The signature request was successfully sent to the server.
    @Override
    public void onSuccess(HttpTask task) {
        boolean shouldRetrySignatureRequest = false;
        // Only responses whose URL matches the signature endpoint are handled. Any other task is
        // ignored here.
        if (task.getUrl().equalsIgnoreCase(getServerUrl() + "api/create_sig")) { // Signature request
            if (task.isCompleted()) {
                if (task.getStatusCode() == 200) {
                    String signature = null;
                    String body = task.getStringBody();
                    try {
                        JSONObject responseJSON = new JSONObject(body);
                        signature = responseJSON.getString("sig");
                        // getString throws when "sig" is absent. An empty value is logged and the
                        // signature stays null.
                        if (signature == null || signature.isEmpty()) {
                            Logger2.error("ZySDKGeneratedValues",
                                    "[handleHttpTaskCallback] Signature was null or empty.");
                        } else {
                            currentValues.put("signature", signature);
                            Logger2.verbose("ZySDKGeneratedValues", "[handleHttpTaskCallback] Signature: %s", signature);
                        }
                    } catch (JSONException e) {
                        Logger2.error("ZySDKGeneratedValues",
                                "[handleHttpTaskCallback] Error extracting signature from JSON object %s.",
                                e.getMessage());
                    }
                } else {
                    Logger2.error("ZySDKGeneratedValues",
                            "[handleHttpTaskCallback] Got Non 200 status code %d for signature request.",
                            task.getStatusCode());
                    Logger2.error("ZySDKGeneratedValues",
                            "[handleHttpTaskCallback] Body response:\n" + task.getStringBody());

                    // Retry on 503 (Server unavailable).
                    if (task.getStatusCode() == 503) {
                        shouldRetrySignatureRequest = true;
                    }
                }
            } else {
                // Retry when the request did not complete.
                shouldRetrySignatureRequest = true;
            }

            if (shouldRetrySignatureRequest) {
                // 15 000 ms matches the 15 s cooldown. A retry scheduled right after the request
                // has already waited at least 15 s, so it passes the check. The retry runs on this
                // Timer's thread, not on the serial queue.
                int timerDuration = 15 * 1000; // 15 seconds.
                final Timer timer = new Timer();
                final SignatureRetryTask retryTask = new SignatureRetryTask(this);
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        try {
                            retryTask.run();
                        } finally {
                            timer.cancel();
                        }
                    }
                }, timerDuration);
            } else {
                finishResume();
            }
        }
    }

    // The signature request failed to send to the server.
    @Override
    public void onFailure(HttpTask task) {
        Logger2.error("ZySDKGeneratedValues", "HTTP signature request failed. Status code: %d", task.getStatusCode());

        finishResume();
    }

    /**
     * Every path through an update ends here, whether it succeeds, is skipped or fails.
     */
    private void finishResume() {
        String sdkDeviceId = (String) currentValues.get("nexon_device_id");
        String platformDeviceId = (String) currentValues.get("platform_device_id");
        String signature = (String) currentValues.get("signature");
        
        if (storedJson.has("developer_player_id")) {
            try {
                // Add developer player ID to the current values.
                currentValues.put("developer_player_id", storedJson.getString("developer_player_id"));
            } catch (JSONException ex) {
                Logger2.warn("ZySDKGeneratedValues", "[asynchronousFinishOnResume] No developer player id");
            }
        }

        // Only a run that has both a platform ID and a signature is persisted and becomes the
        // stored state.
        if (platformDeviceId != null && signature != null) {
            try {
                // Since we got the appropriate values, these need to be stored right away
                storedJson.put("nexon_device_id", sdkDeviceId);
                storedJson.put("platform_device_id", platformDeviceId);
                storedJson.put("signature", signature);
                saveStoredValues();
            } catch (JSONException ex) {
                Logger2.error("ZySDKGeneratedValues", "[asynchronousFinishOnResume] Error putting new values into the storageJson object.");
            }
            // Static values go into currentValues before it becomes storedValues, so
            // getStoredValues includes them.
            generateStaticValues();
            // storedValues now refers to this same map. The next runUpdate assigns a new map to
            // currentValues, so this one is not cleared.
            storedValues = currentValues; // Current values become the stored values.
            ready = true;
            SignalManager.getInstance().pauseQueues();
        }

        if (ready == false) {
            if (platformDeviceId == null) {
                Logger2.warn("ZySDKGeneratedValues",
                        "[asynchronousFinishOnResume] ZySDKGeneratedValues not ready because AAID not obtained.");
            }
            if (signature == null) {
                Logger2.warn("ZySDKGeneratedValues",
                        "[asynchronousFinishOnResume] ZySDKGeneratedValues not ready because signature not obtained.");
            }
        }

        if (sdkDeviceId != null) {
            Logger2.info("ZySDKGeneratedValues", "[asynchronousFinishOnResume] Zylo Device ID: %s", sdkDeviceId);
        }

        // Cleared on every path. If it were not, beginUpdate would never queue another run.
        setUpdateInProgress(false);
        Logger2.info("ZySDKGeneratedValues", "[asynchronousFinishOnResume] ZySDKGeneratedValues update finished.");
    }
    
    /**
     * Writes the value belonging to the file that's being saved.
     *
     * @param task the task that was completed.
     */
    @Override
    public void onSuccess(SaveTask task) {

        //Check which file was being saved
        if (task.getFileName().equalsIgnoreCase("NxSDKGeneratedValuesStorageFile")) {
            // The content is taken when this callback runs, not when the save was requested.
            task.writeString(storedJson.toString());
        } else if (task.getFileName().equalsIgnoreCase("NxLastEventSentTimestampStorageFile")) {
            task.writeString("" + getLastEventSentTimestamp());
        } else if (task.getFileName().equalsIgnoreCase("NxSessionIdStorageFile")) {
            task.writeString("" + getSessionId());
        }
    }

    /**
     * Logs an error message for the failed save task.
     *
     * @param task the save task that failed to start.
     */
    @Override
    public void onFailure(SaveTask task) {
        Logger2.error("ZySDKGeneratedValues",
                "[handleFailedSaveTaskCallback] Failure in getting a handle to write to storage file %s",
                "NxSDKGeneratedValuesStorageFile");
        Logger2.error("ZySDKGeneratedValues",
                "[handleFailedSaveTaskCallback] Failed to save to file %s",
                task.getFileName());
    }

    /**
     * Adds the static app and device values to the current values.
     */
    private void generateStaticValues(){
        ConfigSettings settings = ConfigurationManager.getInstance().getActiveConfig().getSettings();

        currentValues.put("partner_id", settings.getValue("partner_id"));

        if(DeviceUtils.isUnityApp()){
            currentValues.put("app_type", "unity");
        } else {
            currentValues.put("app_type", "android_native");
        }

        Locale locale = Locale.getDefault();
        currentValues.put("app_locale", locale.toString());

        currentValues.put("env", AppEnvironment.getInstance().getOptions().getEnvironment());

        // Defaults to tablet unless DeviceUtils reports a phone.
        String deviceType = "tablet";
        if(DeviceUtils.isPhone()){
            deviceType = "phone";
        }

        //Get app version
        PackageManager packageManager = AppEnvironment.getInstance().getApplication().getPackageManager();
        String packageName = AppEnvironment.getInstance().getApplication().getPackageName();
        try {
            String packageVersion = packageManager.getPackageInfo(packageName, 0).versionName;
            Logger2.verbose("ZySDKGeneratedValues", "[generateStaticValues] version:" + packageVersion);
            currentValues.put("app_version", packageVersion);
        } catch (PackageManager.NameNotFoundException e) {
            // Falls back to "0.0.0" when the package cannot be found.
            Logger2.error("ZySDKGeneratedValues", "[generateStaticValues] Unable to obtain app version. Using 0.0.0. %s", e.getMessage());
            currentValues.put("app_version", "0.0.0");
        }

        currentValues.put("device_type", deviceType);

        currentValues.put("device_make", AppEnvironment.getInstance().getDeviceMake());

        currentValues.put("device_model", AppEnvironment.getInstance().getDeviceModel());

        currentValues.put("device_name", AppEnvironment.getInstance().getDeviceName());

        currentValues.put("os_platform", AppEnvironment.getInstance().getOsPlatform());

        currentValues.put("os_name", AppEnvironment.getInstance().getOsName());

        currentValues.put("sdk_version", SignalManager.getInstance().getVersion());

        currentValues.put("sdk_version_config", settings.getValue("sdk_version_config"));

        Logger2.info("ZySDKGeneratedValues", "[generateStaticValues] SDK Version:%s", SignalManager.getInstance().getVersion());
    }

    /**
     * Is there currently an update in progress?
     *
     * @return true if there is a update in progress
     */
    private boolean isUpdateInProgress() {
        synchronized (updateLock) {
            return updateInProgress;
        }
    }

    /**
     * Set the state of the update.
     *
     * @param update value of the update
     */
    private void setUpdateInProgress(boolean update) {
        synchronized (updateLock) {
            updateInProgress = update;
        }
    }

    /**
     * @return true if the SDK values have been updated, and the first run for
     * the app has successfully passed.
     */
    public boolean isReady() {
        // Becomes true after the first update that gets both IDs and a signature. Nothing here
        // resets it.
        return ready;
    }

    /**
     * Getter for storedValues map.
     *
     * @return the storedValues map.
     */
    public Map<String, Object> getStoredValues() {
        // Returns the live map, not a copy.
        return storedValues;
    }

    /**
     * Saves values and saves to storage.
     */
    private void saveStoredValues() {
        // The file content is written later from storedJson in onSuccess(SaveTask).
        Storage.getInstance().createSaveTask("NxSDKGeneratedValuesStorageFile", this);
    }
}
