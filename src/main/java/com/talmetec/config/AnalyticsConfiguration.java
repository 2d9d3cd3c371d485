/*
 * Builds an event-validation model from a configuration JSON object and checks incoming event maps
 * against it. The constructor reads the settings section into ConfigSettings, then the adapters
 * array, then the event definitions. General parameters and each event's own parameters become
 * ColumnSpec entries in one shared map keyed by column name, and each event gets an entry holding
 * its priority and the column names it accepts. validateEventData later finds that entry through
 * the map's event_type value and checks each listed parameter. Parsing problems collect in errors,
 * and isValid requires both this list and the settings to be error-free.
 */
package com.talmetec.config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import com.app.logging.Logger2;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AnalyticsConfiguration {

    private ConfigSettings configuration;

    /**
     * Shared by every event, so a column name defined in two places keeps the spec parsed last.
     */
    private Map<String, ColumnSpec> columnSpecs = new HashMap<>();
    /**
     * Created only when parseAdapterConfigurations runs, so it stays null if the constructor stops
     * before the adapters section.
     */
    private Map<String, AdapterConfiguration> adapterConfigurations;

    /**
     * Parsing messages; any entry makes isValid return false.
     */
    private List<String> errors = new ArrayList<>();

    public ConfigSettings getConfiguration() {
        return configuration;
    }

    /**
     * Keyed by event name; each value is built from the event's priority and the column names it
     * lists, with general parameters first.
     */
    private Map<String, ValidationError> eventConfigurations = new HashMap<>();

    public boolean isValid() {
        return errors.isEmpty() && configuration.isValid();
    }

    /**
     * Returns true only when the event named by event_type is known, every active required listed
     * parameter is present, every present listed parameter passes its ColumnSpec, and every key in
     * the map has a column spec. It stops at the first failure and logs it. eventData must contain
     * event_type, because toString is called on that value directly. Example: with listed a
     * (active, required) and b (optional), a map holding event_type and a skips the missing b,
     * validates a, then returns false at the key loop unless event_type itself has a column spec.
     */
    public boolean validateEventData(Map<String, Object> eventData) {

        String eventName = eventData.get("event_type").toString();

        ValidationError err = eventConfigurations.get(eventName);
        if (err != null) {
            for (String paramName : err.getMessages()) {

                ColumnSpec columnSpec = columnSpecs.get(paramName);

                Object param = eventData.get(paramName);

                // A missing value fails only when its spec is both active and required; otherwise
                // it is skipped.
                if (param == null) {
                    if (!columnSpec.isActive() || !columnSpec.isRequired()) {
                        continue;
                    }
                    Logger2.error("NxAnalyticsConfiguration", "[validateEventData] Parameter %s is missing.", paramName);
                    return false;
                } else {

                    if (!columnSpec.validate(param)) {
                        Logger2.error("NxAnalyticsConfiguration", "[validateEventData] Parameter %s failed validation.", paramName);
                        return false;
                    }
                }
            }

            // Looks keys up in the shared spec map, so a key defined only for another event still
            // passes here.
            for (String key : eventData.keySet()) {
                ColumnSpec spec = columnSpecs.get(key);
                if (spec == null) {
                    Logger2.error("NxAnalyticsConfiguration", "[validateEventData] Extra parameter %s found.", key);
                    return false;
                }
            }
        } else {
            Logger2.error("NxAnalyticsConfiguration", "[validateEventData] Event %s not supported.", eventName);

            return false;
        }

        return true;
    }

    /**
     * Sections are parsed in order. A JSONException here is logged and added to errors, and it leaves every later
     * section unparsed. A missing "adapters" array therefore also skips the events.
     */
    AnalyticsConfiguration(JSONObject jsonObject) {

        try {
            JSONObject settings = jsonObject.getJSONObject("analytics_configuration");
            configuration = new ConfigSettings(settings);
            parseAdapterConfigurations(jsonObject.getJSONArray("adapters"));
            parseEventConfigurations(jsonObject);
        } catch (JSONException ex) {
            Logger.getLogger(AnalyticsConfiguration.class.getName()).log(Level.SEVERE, null, ex);
            errors.add(ex.getMessage());
        }
    }

    /**
     * Keyed by getIdentifier, so a later adapter with the same identifier replaces an earlier one.
     * A bad entry is logged and skipped without stopping the loop and without adding to errors.
     */
    private void parseAdapterConfigurations(JSONArray adalterConfig) {
        adapterConfigurations = new HashMap<>();

        if (adalterConfig.length() == 0) {
            return;
        }

        for (int i = 0; i < adalterConfig.length(); i++) {
            try {
                JSONObject json = adalterConfig.getJSONObject(i);
                AdapterConfiguration adapterConfig = new AdapterConfiguration(json);
                adapterConfigurations.put(adapterConfig.getIdentifier(), adapterConfig);
            } catch (JSONException ex) {
                Logger2.error("NxAnalyticsConfiguration", "[parseAdapterConfigurations] " + ex.getMessage());
            }
        }
    }

    public Map<String, AdapterConfiguration> getAdapterConfigurations() {
        return adapterConfigurations;
    }

    public AdapterConfiguration getAdapterConfiguration(String adapterName) {
        return adapterConfigurations.get(adapterName);
    }

    /**
     * eventType must be a parsed event, since the lookup result is dereferenced directly. Returns
     * getErrorCode of the entry that was built with the event's priority.
     */
    public int getEventPriority(String eventType) {
        return eventConfigurations.get(eventType).getErrorCode();
    }

    /**
     * General parameters are read first so that their names can head every event's list. Inactive
     * general parameters are dropped entirely, while event parameters are kept whatever isActive
     * says and are filtered later in validateEventData. A JSONException here is recorded and not
     * rethrown, so events parsed before it stay registered and the constructor still completes.
     */
    private void parseEventConfigurations(JSONObject jsonObject) {
        List<String> generalParamNames = new ArrayList<>();

        HashMap<String, ColumnSpec> shortNameList = new HashMap<>();
        HashMap<String, ColumnSpec> columnNames = new HashMap<>();

        try {

            JSONArray generalParams = jsonObject.getJSONArray("parameters_for_all_events");

            for (int i = 0; i < generalParams.length(); i++) {
                JSONObject json = generalParams.getJSONObject(i);
                ColumnSpec col = new ColumnSpec(json);

                if (col.isActive()) {
                    if (col.hasNoErrors()) {
                        List<String> collision = findCollisions(shortNameList, columnNames, col, "parameters_for_all_events");
                        if (collision.isEmpty()) {
                            columnSpecs.put(col.getColumnName(), col);
                            generalParamNames.add(col.getColumnName());
                        } else {
                            errors.addAll(collision);
                        }
                    } else {
                        String err = "Invalid Column Spec: " + json.toString() + " in parameters_for_all_events";
                        errors.add(err);
                        errors.addAll(col.getErrors());
                    }
                }
            }

            JSONObject events = jsonObject.getJSONObject("events");
            Iterator<String> eventKeys = events.keys();

            while (eventKeys.hasNext()) {
                String eventKey = eventKeys.next();
                JSONObject eventObject = events.getJSONObject(eventKey);
                JSONArray parameters = eventObject.getJSONArray("parameters");
                List<String> messages = new ArrayList<>();
                // Each event's list starts as a copy of the general names, so general parameters
                // are required on every event.
                messages.addAll(generalParamNames);

                for (int i = 0; i < parameters.length(); i++) {
                    JSONObject paramObject = parameters.getJSONObject(i);
                    ColumnSpec col = new ColumnSpec(paramObject);

                    if (col.hasNoErrors()) {
                        List<String> collision = findCollisions(shortNameList, columnNames, col, "parameters_for_all_events");
                        if (collision.isEmpty()) {
                            columnSpecs.put(col.getColumnName(), col);
                            messages.add(col.getColumnName());
                        } else {
                            errors.addAll(collision);
                        }
                    } else {
                        String err = "Invalid Column Spec: " + paramObject.toString() + " in parameters";
                        errors.add(err);

                        errors.addAll(col.getErrors());
                    }
                }

                // getInt throws when priority is absent or not convertible to int, which also
                // skips every remaining event.
                ValidationError config = new ValidationError(eventKey, eventObject.getInt("priority"), messages);
                eventConfigurations.put(eventKey, config);
            }

        } catch (JSONException ex) {
            errors.add(ex.getMessage());
        }

    }

    /**
     * Returns one message for a taken column name and one for a taken short name, so an empty list
     * means the candidate is free in both maps. context only labels the messages.
     */
    private static List<String> findCollisions(Map<String, ColumnSpec> shortNames, Map<String, ColumnSpec> columnNames, ColumnSpec candidate, String context) {
        List<String> list = new ArrayList<>();

        if (columnNames.containsKey(candidate.getColumnName())) {
            String collisionMessage = "Config collision in " + context + " for column name " + candidate.getColumnName();
            list.add(collisionMessage);
        }

        if (shortNames.containsKey(candidate.getShortname())) {
            String collisionMessage = "Config collision in " + context + " for short name " + candidate.getShortname();
            list.add(collisionMessage);
        }

        return list;
    }

    /**
     * Returns the live list, so callers also see messages added after the call.
     */
    public List<String> getErrors() {
        return errors;
    }

    public ConfigSettings getSettings() {
        return configuration;
    }

    public Map<String, ColumnSpec> getColumnSpecs() {
        return columnSpecs;
    }

}
