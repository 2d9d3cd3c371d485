/*
 * Checks AnalyticsConfiguration against the sign-in SDK's own schema, read by reflection from a
 * static string field of NPMapWrapper, so the tests use the schema the SDK carries and not a copy.
 * One well-formed sdk_action_f event is built, and each rejection case changes exactly one field
 * of it, so a failure points at one rule. Other tests remove a setting, an event's priority or a
 * whole section from a freshly parsed schema and expect the configuration to report itself
 * invalid.
 */
package com.talmetec.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import kr.co.callalin.npaccount.stats.NPMapWrapper;

/** The sign-in SDK's analytics schema, read and applied to events. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsConfigurationTest {

    static JSONObject schema() throws Exception {
        // setAccessible allows reading the field whatever its access modifier. f.get(null) reads
        // it as a static field, and each call parses a new JSONObject, so a test can edit its copy
        // without touching the others.
        Field f = NPMapWrapper.class.getDeclaredField("nxsignalConfig");
        f.setAccessible(true);
        return new JSONObject((String) f.get(null));
    }

    /**
     * Every value here is meant to pass the schema, as the first test checks. The timestamps are
     * longs, and the device id fields share the value d-1.
     */
    static Map<String, Object> actionEvent() {
        Map<String, Object> e = new HashMap<>();
        e.put("event_type", "sdk_action_f");
        e.put("app_ts", 1797474895L);
        e.put("app_type", "android_native");
        e.put("app_version", "1.3.3");
        e.put("app_locale", "en_US");
        e.put("batch_offline", false);
        e.put("device_make", "maker");
        e.put("device_model", "model");
        e.put("device_name", "name");
        e.put("device_type", "phone");
        e.put("nexon_device_id", "d-1");
        e.put("platform_device_id", "d-1");
        e.put("platform_device_id_type", "custom");
        e.put("os_platform", "android");
        e.put("env", "prod");
        e.put("session_id", 1797474895L);
        e.put("partner_id", "nxk");
        e.put("signature", "abc");
        e.put("sdk_version", "1.2.2");
        e.put("sdk_version_config", "1.0.0.2");
        e.put("action", "handleURL");
        return e;
    }

    @Test
    public void theSdkSchemaIsValidAndAcceptsAnActionEvent() throws Exception {
        AnalyticsConfiguration config = new AnalyticsConfiguration(schema());
        assertTrue(config.getErrors().toString(), config.isValid());
        // The schema gives sdk_action_f priority 1.
        assertEquals(1, config.getEventPriority("sdk_action_f"));
        assertTrue(config.validateEventData(actionEvent()));
    }

    @Test
    public void eventsBreakingTheSchemaAreRejected() throws Exception {
        AnalyticsConfiguration config = new AnalyticsConfiguration(schema());
        // an unknown type, a field the type does not have, a missing one, too long, not among the listed, against the pattern, negative
        assertFalse(config.validateEventData(actionEventWith("event_type", "no_such_f")));
        assertFalse(config.validateEventData(actionEventWith("favourite_colour", "red")));
        assertFalse(config.validateEventData(actionEventWith("signature", null)));
        // new char[65] is 65 null characters; replace turns them into a string of 65 'a'
        // characters.
        assertFalse(config.validateEventData(actionEventWith("action", new String(new char[65]).replace('\0', 'a'))));
        assertFalse(config.validateEventData(actionEventWith("device_type", "toaster")));
        assertFalse(config.validateEventData(actionEventWith("partner_id", "NXK!")));
        // -1 goes in as an Integer, while the valid event holds session_id as a Long.
        assertFalse(config.validateEventData(actionEventWith("session_id", -1)));
    }

    /** The action event with this field set to this value, or without it for null. */
    private static Map<String, Object> actionEventWith(String field, Object value) {
        Map<String, Object> event = actionEvent();
        // Null removes the field, so the signature case tests a missing field and not a field
        // holding null.
        if (value == null) {
            event.remove(field);
        } else {
            event.put(field, value);
        }
        return event;
    }

    @Test
    public void aConfigurationMissingASettingIsInvalid() throws Exception {
        JSONObject broken = schema();
        // partner_id is taken out of the analytics_configuration section only; every other part of
        // the schema stays as it was.
        broken.getJSONObject("analytics_configuration").remove("partner_id");
        assertFalse(new AnalyticsConfiguration(broken).isValid());

        JSONObject noPriority = schema();
        // Only launch_f loses its priority, so one event lacking it is enough to make the whole
        // configuration invalid.
        noPriority.getJSONObject("events").getJSONObject("launch_f").remove("priority");
        assertFalse(new AnalyticsConfiguration(noPriority).isValid());
    }

    @Test
    public void aConfigurationMissingASectionIsInvalid() throws Exception {
        // without its adapters the events are not read either
        JSONObject noAdapters = schema();
        noAdapters.remove("adapters");
        assertFalse(new AnalyticsConfiguration(noAdapters).isValid());

        JSONObject noSettings = schema();
        // The settings section is removed entirely, while the adapters and events stay in place.
        noSettings.remove("analytics_configuration");
        assertFalse(new AnalyticsConfiguration(noSettings).isValid());
    }
}
