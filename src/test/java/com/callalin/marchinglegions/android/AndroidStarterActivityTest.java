/*
 * Starts the Android launcher activity under Robolectric with a landscape screen and checks two
 * paths. A normal start reaches the loading screen with its progress bar and message. A release
 * build without the game's signature finishes at once, without an application being created.
 */
package com.callalin.marchinglegions.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.pm.ApplicationInfo;

import com.badlogic.gdx.scenes.scene2d.Stage;

import host.console.Screen;
import host.device.Device;
import host.device.ShadowAndroidGraphics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The libGDX Android backend package is instrumented so that Robolectric's shadows,
 * ShadowAndroidGraphics among them, apply to its classes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class, instrumentedPackages = "com.badlogic.gdx.backends.android",
        qualifiers = "w640dp-h360dp-land-mdpi")
public class AndroidStarterActivityTest {

    @Test
    public void startShowsTheLoadingScreen() {
        assertNotNull(Device.launcherActivity());
        Device device = Device.start();
        // The half second gives the started game time to build its stage before the stage is
        // looked up.
        device.waitSeconds(0.5f);

        assertEquals("AndroidStarterActivity", device.getStarter().getClass().getSimpleName());
        Stage stage = device.stage();
        assertNotNull(stage);
        assertNotNull(Screen.find(stage, "progressBar"));
        assertNotNull(Screen.find(stage, "message"));
    }

    @Test
    public void aReleaseBuildNotSignedWithTheGamesCertificateDoesNotStart() {
        // a release build: not debuggable, and the device holds no signature of the game's certificate
        RuntimeEnvironment.getApplication().getApplicationInfo().flags &= ~ApplicationInfo.FLAG_DEBUGGABLE;
        // FLAG_DEBUGGABLE is cleared before create, so the activity runs as a release build. The
        // asserts then require it to be finishing right after create and to have left its
        // application field null.
        AndroidStarterActivity activity = Robolectric.buildActivity(AndroidStarterActivity.class).create().get();

        assertTrue(activity.isFinishing());
        assertNull(activity.application);
    }
}
