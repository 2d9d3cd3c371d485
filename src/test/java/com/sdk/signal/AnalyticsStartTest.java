package com.sdk.signal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belrivio.badger.startup.CityStart;
import com.callalin.sdk.identity.SdkGeneratedValues;
import com.talmetec.config.ConfigurationManager;

import host.device.Device;
import host.http.AnalyticsServer;
import host.server.GameServerStandIn;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Callable;

import kr.co.callalin.npaccount.stats.NPMapWrapper;
import kr.co.callalin.toy.android.ui.auth.NXToyLoginSelectActivity;

/** The analytics SDK during the game's start: the remote configuration read, the device signed, events sent. */
public class AnalyticsStartTest extends CityStart {
    AnalyticsServer analytics;

    @After
    public void stopAnalytics() {
        if (analytics != null) {
            analytics.stop();
        }
    }

    /** The sign-in SDK's analytics settings at this version, with the analytics servers on loopback. */
    String config(String version) throws Exception {
        Field f = NPMapWrapper.class.getDeclaredField("nxsignalConfig");
        f.setAccessible(true);
        JSONObject c = new JSONObject((String) f.get(null));
        JSONObject settings = c.getJSONObject("analytics_configuration");
        for (String key : new String[] {"api_server_url", "config_server_url"}) {
            settings.put(key, new JSONObject().put("prod", analytics.url()).put("dev", analytics.url()).put("stage", analytics.url()));
        }
        settings.put("config_version", version);
        return c.toString();
    }

    static void waitFor(Device device, String what, Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 150; i++) {
            try {
                if (done.call()) {
                    return;
                }
            } catch (org.json.JSONException | java.io.IOException e) {
                // the SDK is rewriting its file just now
            }
            device.answerPermissions(true);
            device.waitSeconds(0.1f);
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    Set<String> sentEventTypes() throws Exception {
        Set<String> types = new HashSet<>();
        for (JSONObject batch : analytics.batches()) {
            JSONArray events = batch.getJSONArray("e");
            for (int i = 0; i < events.length(); i++) {
                types.add(events.getJSONObject(i).getString("et"));
            }
        }
        return types;
    }

    @Test
    public void theStartReadsTheRemoteConfigurationSignsTheDeviceAndSendsItsEvents() throws Exception {
        SignalState.reset();
        analytics = new AnalyticsServer();
        // the configuration the device stored on an earlier run, pointing at the analytics servers
        String store = new File(RuntimeEnvironment.getApplication().getFilesDir(), "NxStorage").getPath();
        Files.write(new File(store + ".NxConfigurationManagerStorageFile").toPath(), config("1.0.0.2").getBytes(StandardCharsets.UTF_8));
        analytics.setConfig(config("1.0.0.3"));
        server = new GameServerStandIn().start();

        Device device = Device.start();
        playUntil(device, () -> device.topActivity() instanceof NXToyLoginSelectActivity);
        waitFor(device, "a signed device id", () -> SdkGeneratedValues.getInstance().isReady());
        assertEquals(SdkGeneratedValues.getInstance().getDeviceUuid(), analytics.signedDevices().get(0));

        // the player switches away at the login screen and comes back: the queued events go out
        device.home();
        device.reopen();
        waitFor(device, "the launch event sent", () -> sentEventTypes().contains("launch_f"));
        JSONObject batch = analytics.batches().get(0);
        assertEquals("toy", batch.getString("nxa"));
        assertEquals("prod", batch.getString("nxenv"));
        File events = new File(store + ".NxEvents.json");
        waitFor(device, "the sent events leaving the store", () -> new JSONObject(
                new String(Files.readAllBytes(events.toPath()), StandardCharsets.UTF_8)).getJSONArray("queue").length() == 0);

        // the newer remote configuration replaced the stored one
        assertEquals("1.0.0.2", analytics.configRequests().get(0));
        waitFor(device, "the new configuration", () -> "1.0.0.3".equals(
                ConfigurationManager.getInstance().getActiveConfig().getSettings().getValue("sdk_version_config")));
    }
}
