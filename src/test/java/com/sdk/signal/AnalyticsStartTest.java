package com.sdk.signal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belrivio.badger.startup.CityStart;
import com.callalin.sdk.identity.SdkGeneratedValues;
import com.talmetec.config.ConfigurationManager;

import host.device.Device;
import host.http.AnalyticsServer;
import host.server.GameServerStandIn;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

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

    @Test
    public void theStartReadsTheRemoteConfigurationSignsTheDeviceAndSendsItsEvents() throws Exception {
        analytics = new AnalyticsServer();
        // the configuration the device stored on an earlier run, pointing at the analytics servers
        String store = AnalyticsServer.storeConfig(RuntimeEnvironment.getApplication().getFilesDir(), analytics.config("1.0.0.2"));
        analytics.setConfig(analytics.config("1.0.0.3"));
        server = new GameServerStandIn().start();

        Device device = Device.start();
        playUntil(device, () -> device.topActivity() instanceof NXToyLoginSelectActivity);
        waitFor(device, "a signed device id", () -> SdkGeneratedValues.getInstance().isReady());
        assertEquals(SdkGeneratedValues.getInstance().getDeviceUuid(), analytics.signedDevices().get(0));

        // the player switches away at the login screen and comes back: the queued events go out
        device.home();
        device.reopen();
        waitFor(device, "the launch event sent", () -> SignalState.eventTypes(analytics).contains("launch_f"));
        JSONObject batch = analytics.batches().get(0);
        assertEquals("toy", batch.getString("nxa"));
        assertEquals("prod", batch.getString("nxenv"));
        waitFor(device, "the sent events leaving the store", () -> SignalState.storedEvents(store).getJSONArray("queue").length() == 0);

        // the newer remote configuration replaced the stored one
        assertEquals("1.0.0.2", analytics.configRequests().get(0));
        waitFor(device, "the new configuration", () -> "1.0.0.3".equals(
                ConfigurationManager.getInstance().getActiveConfig().getSettings().getValue("sdk_version_config")));
    }
}
