// Stand-in for the Crittercism crash-reporting SDK: keeps the user, metadata, breadcrumbs and handled exceptions it is given.
package com.crittercism.app;

import android.util.Log;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class Crittercism {
    private static final String TAG = "Crittercism";
    private static final int MAX_BREADCRUMBS = 100;

    private static String username;
    private static JSONObject metadata = new JSONObject();
    private static final List<String> breadcrumbs = new ArrayList<>();
    private static final List<Throwable> handledExceptions = new ArrayList<>();

    public static synchronized void leaveBreadcrumb(String breadcrumb) {
        if (breadcrumbs.size() == MAX_BREADCRUMBS) {
            breadcrumbs.remove(0);
        }
        breadcrumbs.add(breadcrumb);
    }

    public static synchronized void logHandledException(Throwable exception) {
        handledExceptions.add(exception);
        // This stub only writes a warning to the log, whereas the Crittercism SDK also sends
        // handled exceptions to its service.
        Log.w(TAG, "handled exception for " + username + " " + metadata + " after " + breadcrumbs, exception);
    }

    public static synchronized void setUsername(String name) {
        username = name;
    }

    public static synchronized void setMetadata(JSONObject data) {
        metadata = data;
    }
}
