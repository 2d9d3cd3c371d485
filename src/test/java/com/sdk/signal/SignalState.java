package com.sdk.signal;

import java.lang.reflect.Field;

/**
 * The analytics SDK keeps its state in process-wide singletons; Robolectric gives each test a new
 * application in the same process, so each test starts them afresh, as a new process would.
 */
final class SignalState {
    private SignalState() {
    }

    static void reset() throws Exception {
        for (String name : new String[] {"com.sdk.signal.SignalManager", "com.talmetec.config.ConfigurationManager",
                "com.callalin.sdk.identity.SdkGeneratedValues", "com.b.a.storage.Storage", "com.app.http.HttpService",
                "com.sdk.signal.adapter.AdapterManager", "com.talmetec.sdk.util.AppEnvironment", "com.b.a.queue.QueueProcessor"}) {
            Field f = Class.forName(name).getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
    }
}
