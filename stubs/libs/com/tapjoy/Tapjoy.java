// Stand-in for the Tapjoy SDK's static Tapjoy API: keeps the user facts and tracked events it is given.
package com.tapjoy;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tapjoy {
    private static final String TAG = "Tapjoy";
    private static boolean connected;
    private static String userId;
    private static int userLevel;
    private static final Map<Integer, String> cohorts = new HashMap<>();
    private static final List<String> events = new ArrayList<>();

    public static synchronized boolean isConnected() {
        // This stub always gives false, as nothing sets connected, unlike the Tapjoy SDK, where it
        // turns true once Tapjoy.connect succeeds.
        return connected;
    }

    public static synchronized void setUserID(String id) {
        userId = id;
    }

    public static synchronized void setUserLevel(int level) {
        userLevel = level;
    }

    public static synchronized void setUserCohortVariable(int index, String value) {
        // The SDK knows five cohort variables, numbered from 1.
        if (index < 1 || index > 5) {
            Log.e(TAG, "Invalid cohort index " + index);
            return;
        }
        cohorts.put(index, value);
    }

    public static synchronized void trackEvent(String name) {
        trackEvent(null, name, null, null);
    }

    public static synchronized void trackEvent(String category, String name, String parameter1, String parameter2) {
        if (name == null || name.isEmpty()) {
            Log.e(TAG, "trackEvent: name is empty");
            return;
        }
        events.add(category + "|" + name + "|" + parameter1 + "|" + parameter2 + "|" + userId + "|" + userLevel + "|" + cohorts);
    }

    public static synchronized void trackPurchase(String skuDetails, String purchaseData, String dataSignature, String campaignId) {
        events.add("purchase|" + skuDetails + "|" + purchaseData + "|" + userId);
    }
}
