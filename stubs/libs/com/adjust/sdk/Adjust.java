// Stand-in for the Adjust attribution SDK: tracked events are kept in order and logged.
package com.adjust.sdk;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class Adjust {
    private static final List<AdjustEvent> tracked = new ArrayList<>();

    public static synchronized void trackEvent(AdjustEvent event) {
        if (event == null || event.eventToken == null) {
            Log.e("Adjust", "Invalid event " + event);
            return;
        }
        tracked.add(event);
        Log.d("Adjust", "Event tracked: " + event);
    }
}
