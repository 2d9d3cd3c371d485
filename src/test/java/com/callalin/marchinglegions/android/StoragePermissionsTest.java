/*
 * Drives StoragePermissions inside a Robolectric-built libGDX activity and records each listener
 * callback as a token in a string, so every test can assert both the order and the number of
 * outcomes. The setup builds the activity and the object under test and installs the recording
 * listener. userRefuses sets the shadow package manager's rationale flag for both permissions,
 * then feeds a denied result back under the same request code the first request is asserted to
 * use. The tests cover the first request, the rationale on a later request, a refusal the system
 * will not ask about again, permissions already granted, and a result for another request code.
 */
package com.callalin.marchinglegions.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.belrivio.badger.bridge.PermissionListener;

import host.device.ShadowAndroidGraphics;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/** The storage permission steps that the loading screen's first step runs through on Android. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class StoragePermissionsTest {
    /**
     * Both permissions, in the order the request is expected to carry them; assertArrayEquals
     * compares order as well as contents.
     */
    static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    /**
     * One denied result for each entry of STORAGE, so the two arrays passed to
     * onRequestPermissionsResult line up index by index.
     */
    static final int[] DENIED = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};

    /** A libGDX activity, for the preferences that StoragePermissions keeps its first-request flag in. */
    public static class Host extends AndroidApplication {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // initialize is called so the activity is a set-up libGDX application; the adapter
            // itself has no behaviour.
            initialize(new ApplicationAdapter() {
            }, new AndroidApplicationConfiguration());
        }
    }

    Host activity;
    StoragePermissions permissions;
    /**
     * Each callback appends a space-terminated token here, and the tests compare the whole string,
     * so a missing, extra or reordered callback fails them.
     */
    final StringBuilder calls = new StringBuilder();

    @Before
    public void start() {
        activity = Robolectric.buildActivity(Host.class).setup().get();
        permissions = new StoragePermissions(activity);
        permissions.setListener(new PermissionListener() {
            @Override
            public void onGranted() {
                calls.append("go ");
            }

            @Override
            public void onDenied(boolean enabled) {
                calls.append("enabled=").append(enabled).append(' ');
            }

            @Override
            public void showRationale(Runnable runnable) {
                // Records which step is being wrapped by its simple class name, then runs it at
                // once, so the wrapped step goes on within the same call.
                calls.append(runnable.getClass().getSimpleName()).append(' ');
                runnable.run();
            }
        });
    }

    /**
     * askAgainLater true means the system would still show a rationale after this refusal; false
     * is a refusal the system will not ask about again. The flag is set before the denied result
     * is delivered, so StoragePermissions can read it while handling that result.
     */
    void userRefuses(boolean askAgainLater) {
        for (String permission : STORAGE) {
            shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(permission, askAgainLater);
        }
        permissions.onRequestPermissionsResult(120001, STORAGE, DENIED);
    }

    @Test
    public void firstStartAsksAndARefusalLeadsToTheRationaleNextTime() {
        // On a first start the rationale callback receives a PermissionRequestTask, and running it
        // issues the system request checked just below.
        permissions.request();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(STORAGE, request.requestedPermissions);
        assertEquals(120001, request.requestCode);

        userRefuses(true);
        permissions.request();

        // Trace: the first request records PermissionRequestTask; the refusal with the rationale
        // still allowed reports onDenied(false); the second request then goes through
        // PermissionRationaleTask instead of asking directly.
        assertEquals("PermissionRequestTask enabled=false PermissionRationaleTask ", calls.toString());
    }

    @Test
    public void refusedForGoodLetsTheGameGoOnWithoutAsking() {
        permissions.request();
        userRefuses(false);
        permissions.request();

        // When no rationale would be shown after the refusal, onDenied reports true, and the next
        // request reports true again at once, with no rationale step and no new system request.
        assertEquals("PermissionRequestTask enabled=true enabled=true ", calls.toString());
    }

    @Test
    public void grantedPermissionsGoStraightOn() {
        // Granting both permissions on the shadow application makes the check pass before anything
        // is asked.
        shadowOf(activity.getApplication()).grantPermissions(STORAGE);
        permissions.request();

        assertEquals("go ", calls.toString());
        // Null proves no system request was ever issued.
        assertNull(shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void answersToOtherRequestsAreIgnored() {
        // The permissions and denials match, but the request code differs, so nothing may reach
        // the listener and the recorded string stays empty.
        permissions.onRequestPermissionsResult(38949, STORAGE, DENIED);

        assertEquals("", calls.toString());
    }
}
