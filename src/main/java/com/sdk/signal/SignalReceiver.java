package com.sdk.signal;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talmetec.config.ConfigurationManager;
import com.app.logging.Logger2;
import com.talmetec.sdk.util.AppEnvironment;

import java.util.Map;

/**
 * Public entry point. It also receives the install broadcast and passes it on, so adapters that
 * start later can still get it.
 */
public class SignalReceiver extends BroadcastReceiver {

	/**
	 * Starts the SDK.
	 * 
	 * @param mainActivity
	 *            the current activity
	 * @param appID
	 *            application identifier
	 * @param params
	 *            options needed to initialize the SDK
	 * 
	 */
    public static void start(Activity mainActivity, String appID,
                                SignalOptions params) {
        // The app id is stored before the null checks, so it is kept even when start throws.
        AppEnvironment.getInstance().setAppId(appID);
        if(mainActivity == null) {
            String message = "Activity mainActivity can not be null!!!";

            Logger2.fatal("NxSignal", "[start] " + message);
            throw new NullPointerException(message);
        }
        // The activity must be set before SignalManager.getInstance, because its constructor
        // registers lifecycle callbacks through it.
        AppEnvironment.getInstance().setCurrentActivity(mainActivity);
        if(params == null) {
            String message = "NxSignalOptions option can not be null!!!";
            Logger2.fatal("NxSignal", "[start] " + message);
            throw new NullPointerException(message);
        }
        AppEnvironment.getInstance().setOptions(params);

        Logger2.setLevel(params.getLogLevel());
        Logger2.setForceLog(params.isSendEnabled());
        // Only creates the managers. SignalManager.start is not called here, so isStarted stays
        // false.
        SignalManager.getInstance();
        ConfigurationManager.getInstance();
    }

	/**
	 * 
	 * This method allows partners to log their own custom events. Each custom
	 * event is mapped to a partner-provided event type, along with the
	 * dictionary of data to record.
	 * 
	 * @param eventType
	 *            <code>String</code> event type
	 * 
	 * @param parameters
	 *            <code>Map</code> parameters associated with this event.
	 * 
	 * @param eventExtras
	 *            <code>Map</code> extras associated with this event.
	 *            
	 */
	public static void reportCustomEvent(String eventType,Map<String, Object> parameters,Map<String, Object> eventExtras)
	{
        String errormsg = "[reportCustomEvent] Event type is null or an empty string. Dropping custom event.";
        // A null or empty event type is logged and dropped instead of thrown.
        if(eventType == null || eventType.isEmpty()) {
            Logger2.error("NxSignal", errormsg);
            return;
        }
        SignalManager.getInstance().sendEvent(eventType, parameters, eventExtras);
	}

    @Override
    public void onReceive(Context context, Intent intent) {
        SignalManager.handleInstallBroadcast(context, intent);
    }
}
