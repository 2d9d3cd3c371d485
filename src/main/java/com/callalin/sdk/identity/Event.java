/*
 * Holds an event's type, priority and parameter map, plus an extras map. It is built directly or
 * from JSON with the keys event_type, priority and parameters. toString writes those same three
 * keys back. toColumnJson re-keys the parameters by the column short names of the active
 * configuration. Neither method writes the extras.
 */
package com.callalin.sdk.identity;

import com.talmetec.config.ColumnSpec;
import com.talmetec.config.ConfigurationManager;
import com.app.logging.Logger2;
import com.talmetec.sdk.util.DeviceUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class Event {

    private final String eventType;
    private final int priority;
    private final Map<String, Object> parameters;
    private final Map<String, Object> extras;
    

    /**
     * The parameters map is kept by reference rather than copied, so later changes by the caller
     * show up in both outputs.
     */
    public Event(String eventType, int priority, Map parameters, Map<String, Object> _extras){
    	
        this.eventType    = eventType;
        this.priority   = priority;
        this.parameters = parameters;
        // A null extras argument becomes an empty map, so the field is never null.
        this.extras = (_extras == null) ? new HashMap<String, Object>() : _extras;
    }

    
    
    public Event(JSONObject json) throws JSONException {
        
        this.eventType    = json.getString("event_type");
        this.priority   = json.getInt("priority");
        this.parameters = DeviceUtils.jsonToMap(json.getJSONObject("parameters"));
        this.extras = new HashMap<String, Object>();
    }

    public String getEventType() { return eventType; }
    public int getPriority() { return priority; }

    @Override
    public String toString(){
        String json = null;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("parameters",   new JSONObject(this.parameters));
            jsonObject.put("event_type",     eventType);
            jsonObject.put("priority",     priority);  
            json = jsonObject.toString();
        } catch (JSONException ex) {
            Logger.getLogger(Event.class.getName()).log(Level.SEVERE, null, ex);
        }

        return json;
    }
    
    public JSONObject toColumnJson(){
        Map parameters = new HashMap();
        Map<String, ColumnSpec> columnSpecs = ConfigurationManager.getInstance().getActiveConfig().getColumnSpecs();
        for(String key: this.parameters.keySet()){
            ColumnSpec param = columnSpecs.get(key);
            // Keys with no column spec are logged and dropped. For example, parameters {level:3,
            // foo:1} with a spec only for level, whose shortname is lv, yield {lv:3}.
            if(param == null){
                Logger2.error("ZyEvent", "[eventInternal] Parameter %s doesn't exist in column spec map of configuration.", key);
                continue;
            }
            parameters.put(param.getShortname(), this.parameters.get(key));
        }

        return new JSONObject(parameters);
    }
}
