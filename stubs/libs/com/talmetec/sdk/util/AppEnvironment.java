// Stand-in for the analytics SDK's util AppEnvironment (talmetec util): app id, options, current activity and device facts.
package com.talmetec.sdk.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;

import com.sdk.signal.SignalOptions;

public class AppEnvironment {
    private static AppEnvironment instance;

    private String appId;
    private Activity currentActivity;
    private SignalOptions options = new SignalOptions();
    private final LifecycleState lifecycleState = new LifecycleState();

    public static synchronized AppEnvironment getInstance() {
        if (instance == null) {
            instance = new AppEnvironment();
        }
        return instance;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }

    /** The api key the app started the SDK with. */
    public String getApiKey() {
        return appId;
    }

    public void setCurrentActivity(Activity activity) {
        this.currentActivity = activity;
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public void setOptions(SignalOptions options) {
        this.options = options;
    }

    public SignalOptions getOptions() {
        return options;
    }

    public Context getContext() {
        return currentActivity;
    }

    public Application getApplication() {
        return currentActivity.getApplication();
    }

    public LifecycleState getLifecycleState() {
        return lifecycleState;
    }

    public String getDeviceMake() {
        return Build.MANUFACTURER;
    }

    public String getDeviceModel() {
        return Build.MODEL;
    }

    public String getDeviceName() {
        return Build.DEVICE;
    }

    public String getOsPlatform() {
        return "android";
    }

    public String getOsName() {
        return "Android " + Build.VERSION.RELEASE;
    }

    /** Counts the app's resumed activities; the app is active while one is resumed. */
    public static class LifecycleState {
        private int resumed;

        public synchronized void onResumed() {
            resumed++;
        }

        public synchronized void onPaused() {
            if (resumed > 0) {
                resumed--;
            }
        }

        public synchronized boolean isActive() {
            return resumed > 0;
        }
    }
}
