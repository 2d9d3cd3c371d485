/*
 * Wires the Android implementations into the shared Services slots at startup: init loads a
 * typeface from the given asset and builds the bridge services around the activity.
 */
package com.callalin.marchinglegions.android;

import android.app.Activity;
import android.graphics.Typeface;

import com.belrivio.badger.bridge.Services;

public class ServiceInitializer {
    public static void init(Activity activity, String fontFile) {
        // The typeface is loaded once and shared by the text renderer and the text input manager;
        // a missing asset makes createFromAsset throw.
        Typeface font = Typeface.createFromAsset(activity.getAssets(), fontFile);
        Services.textRenderer = new TextTextureRenderer(activity, font);
        Services.textInput = new TextInputManager(activity, font);
        Services.session = new GooglePlayBilling(activity);
        Services.pushRegistration = new GcmRegistrar(activity);
        Services.webOverlay = new WebViewOverlay(activity);
        Services.activityHooks = new ActivityAdapter(activity);
        Services.localNotifications = new LocalNotifier(activity);
        Services.deviceStatus = new NetworkInfoProvider(activity);
        // This NexonToyManager is the manager that the account listeners and tasks in this package
        // call back into.
        Services.platform = new NexonToyManager(activity);
        // The message sink gets the application context rather than the activity.
        Services.messageSink = new TapjoyTracker(activity.getApplicationContext());
        Services.logger = new CrashReporter();
        Services.analytics = new AdjustTracker();
        Services.valueReporter = new AnalyticsLogger();
        Services.haptics = new VibrationHaptics();
        Services.permissions = new StoragePermissions(activity);
    }

    public static void resumeServices() {

    }

    public static void pauseServices() {

    }

    public static void disposeWebView() {
        disposeIfPresent(Services.session);
    }

    private static void disposeIfPresent(Object service) {
        if (service != null) {
            ((ActivityHooks) service).onResume();
        }
    }
}
