/*
 * Loads and holds the active analytics configuration for the SDK and refreshes it from a server.
 * The single instance starts by asking Storage to load a saved file. onLoaded or onFailed then
 * adopts the stored configuration or falls back to a bootstrap string from the app options or an
 * embedded resource, and both paths end in finishLoading. finishLoading marks the configuration
 * ready, starts SignalManager if needed and clears updateInProgress, which resumeUpdate checks
 * before queuing a ConfigRequestTask on a serial queue. That task calls sendConfigurationRequest,
 * which throttles requests and issues the HTTP GET whose success also ends in finishLoading.
 */
package com.talmetec.config;

import android.content.res.AssetManager;
import android.content.res.Resources;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.sdk.signal.SignalManager;
import com.app.http.HttpService;
import com.app.http.HttpTask;
import com.app.http.HttpTaskCallback;
import com.callalin.sdk.identity.SdkGeneratedValues;
import com.app.logging.Logger2;
import com.b.a.queue.DispatchQueue;
import com.b.a.queue.QueueType;
import com.b.a.storage.LoadListener;
import com.b.a.storage.LoadTask;
import com.b.a.storage.Storage;
import com.talmetec.sdk.util.AppEnvironment;
import com.talmetec.sdk.util.DeviceUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfigurationManager implements HttpTaskCallback, LoadListener {

    private static ConfigurationManager instance = null;
    /**
     * Used both as the storage load name and as a tag on the HTTP request; onLoaded matches
     * callbacks against it ignoring case.
     */
    private final String storageFileName = "NxConfigurationManagerStorageFile";
    private JSONObject configJson;

    private String deviceId = null;

    /**
     * Set only by finishLoading; true exactly when an activeConfig existed at that point.
     */
    private boolean configReady = false;
    /**
     * Starts true, so resumeUpdate ignores calls until the initial load reaches finishLoading and
     * clears it. Volatile so a write from finishLoading is seen by resumeUpdate on another thread.
     */
    private volatile boolean updateInProgress = true;

    private DispatchQueue taskRunner;

    /**
     * Holds a parsed configuration only until it is checked and is reset to null when invalid, so
     * activeConfig is assigned only from a configuration that passed isValid.
     */
    private AnalyticsConfiguration candidateConfig = null;
    private AnalyticsConfiguration activeConfig = null;

    /**
     * Seconds since the epoch of the last request; zero lets the first request pass the cooldown.
     */
    private long lastRequestTime = 0;

    private ConfigurationManager() {
        this.taskRunner = DispatchQueue.create("io.Nx.ConfigurationManager", QueueType.SERIAL);
        this.taskRunner.setSuspended(false);

        // Creating the load task starts the startup chain, which onLoaded or onFailed continues.
        Storage.getInstance().createLoadTask(storageFileName, this, "UTF8");
        Logger2.verbose("NxConfigurationManager", "[NxConfigurationManager] Loading storage file.");
    }

    /**
     * Synchronized so that concurrent first calls cannot create two instances, each of which would
     * start its own storage load.
     */
    public static synchronized ConfigurationManager getInstance() {
        if (instance == null) {
            instance = new ConfigurationManager();
        }

        return instance;
    }

    @Override
    public void onLoaded(LoadTask loadTask) {

        // Callbacks for other file names are ignored.
        if (loadTask.getFileName().equalsIgnoreCase(storageFileName)) {

            Logger2.verbose("NxConfigurationManager", "[handleSuccessfulLoadTaskCallback] %s callback occurred.", storageFileName);

            try {
                Object pl = loadTask.getPayload();
                String storageFile = pl != null ? pl.toString() : null;
                // getText receives the payload string, or null when there is no payload.
                storageFile = loadTask.getText(storageFile);
                configJson = new JSONObject(storageFile);
                candidateConfig = new AnalyticsConfiguration(configJson);

                // An invalid stored config is dropped, but an activeConfig that is already set is
                // kept.
                if (!candidateConfig.isValid()) {
                    Logger2.error("NxConfigurationManager", "[handleSuccessfulLoadTaskCallback] Stored config file is bad, not using the stored config file.");
                    candidateConfig = null;
                } else {
                    Logger2.verbose("NxConfigurationManager", "[handleSuccessfulLoadTaskCallback] Stored file is good, using it as the new config file.");
                    activeConfig = candidateConfig;
                }
            } catch (JSONException e) {
                Logger2.error("NxConfigurationManager", "[handleSuccessfulLoadTaskCallback] Error converting storage file to JSONObject %s.", e.getMessage());
                // A parse failure leaves activeConfig unchanged, so on a first load it is still
                // null and the default config is used below.
                configJson = new JSONObject();
            }

            if (activeConfig == null) {
                Logger2.verbose("NxConfigurationManager", "[handleSuccessfulLoadTaskCallback] Current config file null, using default config file.");
                loadDefaultConfig();
            } else {
                finishLoading();
            }
        }

    }

    @Override
    public void onFailed(LoadTask loadTask) {

        Logger2.error("NxConfigurationManager", "[handleFailedLoadTaskCallback] %s failed to load. Loading default config file.", storageFileName);

        // configJson is reset to an empty object, and activeConfig is left for loadDefaultConfig
        // to fill.
        configJson = new JSONObject();
        loadDefaultConfig();
    }

    /**
     * Returns the whole text, or null if the resource or asset cannot be opened or read. Unity
     * builds read a raw resource named nxconfig; other builds read nxconfig.json from assets.
     */
    private String readEmbeddedConfig() {
        String response = null;
        Logger2.info("NxConfigurationManager", "[getConfigFromEmbeddedAsset] Loading default embedded config file from the app.");

        AssetManager assetManager = AppEnvironment.getInstance().getContext().getAssets();
        BufferedReader reader = null;
        try {

            InputStream is;
            if (DeviceUtils.isUnity()) {

                Logger2.info("NxConfigurationManager", "[getConfigFromEmbeddedAsset] Loading raw nxconfig file for Unity.");

                Resources res = AppEnvironment.getInstance().getContext().getApplicationContext().getResources();
                // getIdentifier returns 0 when no such resource exists, and openRawResource then
                // throws Resources.NotFoundException, which is caught below.
                int id = res.getIdentifier("nxconfig", "raw", AppEnvironment.getInstance().getContext().getApplicationContext().getPackageName());
                is = res.openRawResource(id);

            } else {
                Logger2.info("NxConfigurationManager", "[getConfigFromEmbeddedAsset] Loading one packaged with Android app.");

                is = assetManager.open("nxconfig.json");
            }

            reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
            // read the whole file line by line
            StringBuilder sb = new StringBuilder();
            String line;
            // readLine drops line terminators, so lines are joined with no separator; the JSON
            // stays parseable as long as no string value spans lines.
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            response = sb.toString();

        } catch (IOException exception) {
            Logger2.error("NxConfigurationManager", "[getConfigFromEmbeddedAsset] Failed to load default config. %s", exception.getMessage());

        } catch (Resources.NotFoundException exception) {
            Logger2.error("NxConfigurationManager", "[getConfigFromEmbeddedAsset] Failed to load default config. %s", exception.getMessage());

        } finally {
            // Closing the BufferedReader also closes the wrapped reader and the stream under it.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    Logger2.error("NxConfigurationManager", "[getConfigFromEmbeddedAsset] Failed to close streams to default config file.");
                }
            }
        }

        return response;
    }

    /**
     * An explicit bootstrap config in the options takes priority over the embedded file. Whatever
     * the outcome, finishLoading runs, so a failure here ends the load with configReady false
     * rather than leaving it unfinished.
     */
    private void loadDefaultConfig() {
        String cfg = AppEnvironment.getInstance().getOptions().getBootstrapConfig();

        if (cfg == null) {
            Logger2.info("NxConfigurationManager", "[loadDefaultConfig] use the bootstrap config that is embedded inside the app");
            cfg = readEmbeddedConfig();
        } else {
            Logger2.info("NxConfigurationManager", "[loadDefaultConfig] use the passed-in config");
        }

        try {

            JSONObject json = new JSONObject(cfg);
            candidateConfig = new AnalyticsConfiguration(json);

            if (!candidateConfig.isValid()) {
                Logger2.error("NxConfigurationManager", "[loadDefaultConfig] Default config is not valid");

                List<String> errors = candidateConfig.getErrors();
                for (int i = 0; i < errors.size(); i++) {
                    String err = errors.get(i);
                    Logger2.verbose("NxConfigurationManager", err);
                }

                candidateConfig = null;
            } else {
                Logger2.info("NxConfigurationManager", "[loadDefaultConfig] Default config loaded.");
                activeConfig = candidateConfig;
            }

        } catch (JSONException ex) {
            Logger2.error("NxConfigurationManager", "[loadDefaultConfig] Failed to convert default config to JSONObject. %s", ex.getMessage());
        } catch (NullPointerException ex) {
            Logger2.error("NxConfigurationManager", "[loadDefaultConfig] Config is null. %s", ex.getMessage());
        }

        finishLoading();
    }

    /**
     * The check and set of updateInProgress happen together under the lock, so only one refresh is
     * queued at a time. The flag is cleared only in finishLoading, which every path of
     * sendConfigurationRequest reaches, directly or through onSuccess.
     */
    public synchronized void resumeUpdate() {
        if (!updateInProgress) {
            updateInProgress = true;
            Logger2.info("NxConfigurationManager", "[onResume] NxConfigurationManager update started.");
            taskRunner.add(new ConfigRequestTask(this));
        } else {
            Logger2.info("NxConfigurationManager", "[onResume] configUpdate already in progress.");
        }
    }

    final void sendConfigurationRequest() {

        // Without an activeConfig there is no server address, so the update ends at once.
        if (activeConfig == null) {
            Logger2.error("NxConfigurationManager", "[sendConfigurationRequest] Unable to download latest configuration. No valid configuration file currently exists that gives server address.");
            finishLoading();
        } else {

            // Example: a last request at 1000 s and a current time of 1010 s give lapsedTime 10,
            // so the request is skipped and 5 seconds are reported as left.
            long currentTime = System.currentTimeMillis() / 1000L;
            long lapsedTime = currentTime - lastRequestTime;
            // at most one request every 15 seconds
            if (lapsedTime >= 15L) {

                String serverUrl = getServerUrl();

                if (serverUrl == null || serverUrl.isEmpty()) {
                    Logger2.error("NxConfigurationManager", "[sendConfigurationRequest] Unable to make configuration request, no server URL found for environment %s.", SignalManager.getInstance().getOptions().getEnvironment());
                    finishLoading();
                } else {
                    // The device id is refreshed on each request and sent with the SDK version,
                    // platform and current config version as request parameters.
                    deviceId = DeviceUtils.getDeviceId();

                    HttpService http = HttpService.getInstance();

                    Map<String, String> params = new HashMap<String, String>();
                    params.put("sdk_version", SignalManager.getInstance().getVersion());
                    params.put("platform_device_id", deviceId);
                    params.put("os_type", "android");
                    // The cast holds because ConfigSettings fills this key from getString.
                    params.put("current_version", (String) activeConfig.getSettings().getValue("sdk_version_config"));

                    Logger2.verbose("NxConfigurationManager", "[sendConfigurationRequest] Sending configuration request.");
                    http.get(serverUrl + "/api/config", params, this, storageFileName, "UTF8");

                    // The cooldown is measured from when the request was sent, not from when it
                    // completes.
                    lastRequestTime = System.currentTimeMillis() / 1000L;
                }
            } else {
                Logger2.verbose("NxConfigurationManager", "[sendConfigurationRequest] Configuration request cooldown still ongoing, %d seconds left remaining", (15L - lapsedTime));
                finishLoading();
            }
        }
    }

    /**
     * Ends every load or update path. SignalManager is started only when it is not already
     * running, so repeated calls do not start it again.
     */
    private void finishLoading() {

        if (activeConfig != null) {
            Logger2.info("NxConfigurationManager", "Current Config Version: " + activeConfig.getSettings().getValue("sdk_version_config"));

            configReady = true;

            SignalManager signal = SignalManager.getInstance();

            if(!signal.isStarted()) {
                AppEnvironment env = AppEnvironment.getInstance();
                signal.start(env.getAppId(), env.getOptions());
                SdkGeneratedValues.getInstance();
            }

            Logger2.info("NxConfigurationManager", "--------------------[configDoneLoading] NxConfigurationManager update finished.-------------------------");

        } else {
            Logger2.error("NxConfigurationManager", "^^^^^^^^^^^^^^^^^^^^^^^[configDoneLoading] NxConfigurationManager CONFIG IS NULL!!!!!!!!^^^^^^^^^^^^^^^");
            configReady = false;
        }
        // Cleared in both branches, so resumeUpdate can queue another update even after a failed
        // load.
        updateInProgress = false;
    }

    // Helper methods
    private String getServerUrl() {
        // The environment name from the options selects the entry in the config_server_url map.
        // activeConfig must be non-null, which sendConfigurationRequest checks before calling
        // this.
        String environment = AppEnvironment.getInstance().getOptions().getEnvironment();
        ConfigSettings settings = activeConfig.getSettings();
        return settings.getConfigServerUrl(environment);
    }

    public AnalyticsConfiguration getActiveConfig() {
        return activeConfig;
    }

    public boolean isConfigReady() {
        return configReady;
    }

    /**
     * Ends the update through finishLoading, keeping the activeConfig already held.
     */
    @Override
    public void onSuccess(HttpTask task) {
        finishLoading();

    }

    @Override
    public void onFailure(HttpTask task) {
    }

}
