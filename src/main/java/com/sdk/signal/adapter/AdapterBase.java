/*
 * Base for adapters that receive forwarded events; subclasses supply start, event handling and an
 * enabled check, and are registered under adapterName.
 */
package com.sdk.signal.adapter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.callalin.sdk.identity.Event;

public abstract class AdapterBase extends BroadcastReceiver {
	protected String adapterName = "";

	/**
	 * Empty by default, so adapters that ignore the install broadcast need not override it.
	 */
	public void onReceive(Context context, Intent intent) {
	}

	public String getName() {
		return adapterName;
	}

	abstract public void start();

	abstract public void handleEvent(Event e);
	
	abstract public boolean isEnabled();
}
