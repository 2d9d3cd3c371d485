/*
 * Builds one adapter's settings from its JSON block: identifier, enabled flag, logging level, a
 * flat data map, and for each event a map from parameter name to AdapterColumnSpec. The data map
 * takes the android_data entries flattened to the top level, skips ios_data and copies other keys
 * as they are. A JSONException ends parsing and is only logged, so fields after the failing one
 * keep their empty or default values.
 */
package com.talmetec.config;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import com.app.logging.Logger2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdapterConfiguration {
    private String identifier;
    private boolean enabled;
    private String loggingLevel;
    private Map<String, Object> data;
    private Map<String,Map<String,AdapterColumnSpec>> eventSpecs;

   public AdapterConfiguration(JSONObject json){
        // Both maps are created before parsing, so they are non-null even when keys are missing
        // from the JSON.
        this.data = new HashMap<String, Object>();
        this.eventSpecs = new HashMap<String, Map<String, AdapterColumnSpec>>();
        try {
            this.identifier = json.getString("adapter_identifier");
            this.enabled = json.getBoolean("enabled");
            // If logging_level is missing this throws, so data and eventSpecs stay empty even when
            // the JSON has them.
            this.loggingLevel = json.getString("logging_level");
            // Load data
            if(json.has("data")){
                JSONObject dataMap = json.getJSONObject("data");
                for(Iterator<String> rock = dataMap.keys(); rock.hasNext();){
                    final String key = rock.next();
                    // Do not include these sections
                    if (key.equalsIgnoreCase("ios_data")){
                        // not included
                    }
                    // Process android section
                    else if (key.equalsIgnoreCase("android_data")){
                        // android_data entries go into the same map as top-level keys; if a key
                        // exists in both, whichever one JSONObject iteration reaches last wins.
                        JSONObject androidData = dataMap.getJSONObject("android_data");
                        for(Iterator<String> rollings = androidData.keys(); rollings.hasNext();){
                            final String androidKey = rollings.next();
                            Object plant = androidData.get(androidKey);
                            this.data.put(androidKey, plant);

                            // Verify that adapter package is available in the android environment, if present
                            if (androidKey.equalsIgnoreCase("android_package") && plant != null){
                                String packageName = (String) plant;
                                try {
                                    // Only checks that the class can be loaded; a failure is
                                    // logged and the adapter is still configured.
                                    Class.forName(packageName);
                                } catch (ClassNotFoundException e) {
                                    final String errormsg = "[NxAdapterConfiguration] " + e.getMessage();
                                    Logger2.error("NxAdapterConfiguration", errormsg);
                                }
                            }
                        }
                    }
                    // All other keys do not get processed must be copied generically
                    else {
                        // Values are stored as org.json returns them, so nested objects stay
                        // JSONObject or JSONArray.
                        this.data.put(key, dataMap.get(key));
                    }
                }
            }
            
			if(json.has("events_supported")){
				JSONObject events = json.getJSONObject("events_supported");
				for(Iterator<String> rolling = events.keys(); rolling.hasNext();){
					final String eventKey = rolling.next();
                    // Each event entry must hold a parameters array; a missing one throws and
                    // stops all remaining events.
                    JSONArray params = events.getJSONObject(eventKey).getJSONArray("parameters");
					Map<String, AdapterColumnSpec> columns = new HashMap<String, AdapterColumnSpec>();
					for(int i = 0; i < params.length(); i++) {
						// A parameter with a name already seen overwrites the earlier one, and a
						// spec whose name failed to parse is stored under a null key.
						AdapterColumnSpec column = new AdapterColumnSpec(params
                                 .getJSONObject(i));
						// Populate the map with the parameters as keys
	                    columns.put(column.getParameterName(), column);
                    }
					// Keyed by the event name from events_supported.
					this.eventSpecs.put(eventKey, columns);
				}
            }
        } catch (JSONException e) {
            Logger2.error("NxAdapterConfiguration",
                    "[NxAdapterConfiguration] " + e.getMessage());
        }
    }

    public String getIdentifier() {
        return this.identifier;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public Map<String, Object> getData() {
        return this.data;
    }


}
