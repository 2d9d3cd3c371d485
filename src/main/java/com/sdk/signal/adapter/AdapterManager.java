/*
 * Keeps the named adapters, starts the ones the active configuration enables, passes each Event to
 * the enabled adapters and replays an install broadcast to them. The install Context and Intent
 * are held statically. A broadcast that arrives before startAdapters is delivered once
 * startAdapters finishes, and one that arrives afterwards is delivered at once. Only the started
 * flag is guarded by lock.
 */
package com.sdk.signal.adapter;

import android.content.Context;
import android.content.Intent;

import com.talmetec.config.AdapterConfiguration;
import com.talmetec.config.AnalyticsConfiguration;
import com.talmetec.config.ConfigurationManager;
import com.callalin.sdk.identity.Event;
import com.app.logging.Logger2;

import java.util.HashMap;
import java.util.Map;

public class AdapterManager {
	private static AdapterManager instance = null;
	private Object lock = new Object();
	private boolean started = false;
	/**
	 * Static so setInstallBroadcast can store them before any adapter is registered or started; a
	 * later broadcast replaces the stored one.
	 */
	private static Context installContext = null;
	private static Intent installIntent = null;

	private Map<String, AdapterBase> adapters;

	private AdapterManager() {
		adapters = new HashMap<String, AdapterBase>();
	}

	public static void setInstallBroadcast(Context ctx, Intent intent) {
		installContext = ctx;
		installIntent = intent;
		// Until startAdapters sets started, the broadcast is only stored; the call at the end of
		// startAdapters sends it.
		if (AdapterManager.getInstance().isStarted()) {
			AdapterManager.getInstance().notifyAdaptersOfInstall();
		}
	}

	private void notifyAdaptersOfInstall() {
		// Send saved broadcast to the adapters if non null
		if (installContext != null && installIntent != null) {
			Logger2.verbose("NxAdapterManager",
					"[sendInstallBroadcastToAdapters] A broadcast install was received before SDK was started. Sending the install broadcast to all adapters.");
			for (Object ks : adapters.keySet()) {
				AdapterBase k = adapters.get(ks.toString());
				// The install notice goes only to adapters whose own isEnabled returns true.
				if (k != null && k.isEnabled()) {
					k.onReceive(installContext, installIntent);
				}
			}
		}

	}

	public static synchronized AdapterManager getInstance() {
		if (instance == null)
			instance = new AdapterManager();

		return instance;

	}

	public void sendEvent(Event e) {
		Logger2.verbose("NxAdapterManager", "%s (adapterArray.count=%d)",
				"sendEvent", adapters.size());
		// Each registered adapter whose isEnabled returns true gets the event, in the map's
		// unspecified key order, on the caller's thread.
		for (Object kObject : adapters.keySet()) {
			AdapterBase k = adapters.get(kObject.toString());
			if (k != null && k.isEnabled()) {

				Logger2.info("NxAdapterManager",
						"Event %s forwarded to adapter: %s", e.getEventType(),
						k.getName());

				k.handleEvent(e);
			}
		}
	}

	public void registerAdapter(AdapterBase adapter) {
		Logger2.info("NxAdapterManager", "Adapter added: %s", adapter.getName());
		// Keyed by getName, so a second adapter with the same name replaces the first, and the
		// replacement is only logged.
		AdapterBase oldAdapter = adapters.put(adapter.getName(), adapter);
		if (oldAdapter != null) {
			Logger2.warn("NxAdapterManager", "Overwrote existing adapter: %s",
					adapter.getName());
		}
	}

	/**
	 * Starts all enabled adapters
	 */
	public void startAdapters() {
		// Start adapters which match configuration 
		AnalyticsConfiguration config = ConfigurationManager.getInstance()
				.getActiveConfig();
		if (config == null) {
			Logger2.error("NxAdapterManager", "%s No configuration given.", "startAdapters");
			// Returning here leaves started false, so a buffered install broadcast stays pending
			// and later broadcasts are only stored.
			return;
		}

		Map<String, AdapterConfiguration> adapterConfigArray = config
				.getAdapterConfigurations();
		if (adapterConfigArray == null) {
			Logger2.error("NxAdapterManager", "%s No adapter configurations found.", "startAdapters");
			return;
		}

		Logger2.verbose("NxAdapterManager", "%s (adapter count:%d)",
				"startAdapters", adapters.size());
		// Iterate through the set of enabled adapters and start each of them

		for (String adapterName : adapterConfigArray.keySet()) {
			// The loop walks configured names, so a registered adapter missing from the
			// configuration is never started, and a configured name with no registered adapter is
			// only logged.
			AdapterBase adapter = adapters.get(adapterName);
			AdapterConfiguration adapterconfig = adapterConfigArray
					.get(adapterName);
			if (adapter == null) {
				Logger2.error("NxAdapterManager", "%s Adapter %s never registered with NxAdapterManager.", 
						"startAdapters", adapterName);
			}
			if (adapterconfig == null) {
				Logger2.error("NxAdapterManager",
						"%s Adapter %s does not have an adapter configuration.",
						"startAdapters", adapterName);
			}
			// Authoritatively check to make sure config is enabled
			if (adapter != null && adapterconfig != null
					&& adapterconfig.isEnabled()) {
				// start runs only for adapters that are both registered and enabled in
				// configuration; sendEvent later checks the adapter's own isEnabled instead.
				adapter.start();
			}
			// Adapter is registered and configured, but its configuration is
			// not enabled.
			else if (adapter != null && adapterconfig != null) {
				Logger2.info("NxAdapterManager",
						"%s Adapter %s is not enabled.", "startAdapters",
						adapterName);
			}
		}
		// Set before the install broadcast is replayed, so any broadcast arriving from now on is
		// delivered directly.
		setStarted(true);
		notifyAdaptersOfInstall();

	}

	private boolean isStarted() {
		synchronized (lock) {
			return started;
		}
	}

	private void setStarted(boolean b) {
		synchronized (lock) {
			started = b;
		}
	}
}
