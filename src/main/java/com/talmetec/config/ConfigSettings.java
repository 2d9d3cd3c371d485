/*
 * Holds the core settings section of a configuration: two environment-keyed URL maps and a few
 * scalar values, all copied into one lookup map under fixed keys. A missing or mistyped field
 * records one error and leaves every later value unset, which makes isValid false.
 */
package com.talmetec.config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.talmetec.sdk.util.DeviceUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfigSettings {

    private Map<String, Object> values = new HashMap<>();
    private List<String> errors = new ArrayList<>();

    private Map<String, Object> _apiServerUrls;
    private Map<String, Object> _configServerUrls;

    public ConfigSettings(JSONObject settings) {

        try {
            _apiServerUrls = DeviceUtils.toMap(settings.getJSONObject("api_server_url"));
            _configServerUrls = DeviceUtils.toMap(settings.getJSONObject("config_server_url"));

            values.put("config_server_url", _configServerUrls);
            values.put("api_server_url", _apiServerUrls);
            values.put("max_log_size", settings.getInt("max_log_size"));
            values.put("remote_logging", settings.getBoolean("remote_logging"));
            values.put("partner_id", settings.getString("partner_id"));
            values.put("app_id", settings.getString("app_id"));
            // Stored under sdk_version_config rather than config_version; callers read it by that
            // name.
            values.put("sdk_version_config", settings.getString("config_version"));

        } catch (JSONException ex) {
            errors.add(ex.getMessage());
        }
    }

    public boolean isValid() {
        return errors.isEmpty();
    }

    public Object getValue(String key) {
        return values.get(key);
    }

    /**
     * The key must be present; otherwise get returns null and toString throws.
     */
    public String getApiServerUrl(String key) {
        return _apiServerUrls.get(key).toString();
    }

    public String getConfigServerUrl(String key) {
        return _configServerUrls.get(key).toString();
    }
}
