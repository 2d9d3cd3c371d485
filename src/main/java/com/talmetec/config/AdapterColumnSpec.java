/*
 * Parses one parameter entry of an adapter's events_supported list from JSON: its name, required
 * flag, data type, the source of its value, and a validator picked by data type. Parse errors are
 * logged, and fields not yet parsed stay null.
 */
package com.talmetec.config;

import java.util.ArrayList;
import java.util.List;

import com.app.logging.Logger2;

import org.json.JSONException;
import org.json.JSONObject;

/** Contains the specifications for each individual column*/
public class AdapterColumnSpec{
	private String parameterName;
	private boolean required;
	private String dataType;
        private String valueSource;
        private String overwriteValue;
	private Validator restriction;
	private List<String> errors = new ArrayList<String>();
	
	public AdapterColumnSpec(JSONObject json){
		try {
			// Gather general information
			this.parameterName = json.getString("parameter_name");
			this.required = json.getBoolean("required");
			this.dataType = json.getString("data_type");
                        // parameter_value_source is tested first, so when both keys are present it
                        // is the one kept and overwriteValue stays null.
                        if (json.has("parameter_value_source")) {
                            this.valueSource = json.getString("parameter_value_source");
                            this.overwriteValue = null;
                        }
                        else if (json.has("overwrite_parameter_value")) {
                            this.valueSource = null;
                            this.overwriteValue = json.getString("overwrite_parameter_value");
                        }
			// Warns when both keys or neither key is present; with neither, valueSource and
			// overwriteValue both stay null.
			if ((json.has("parameter_value_source") && json.has("overwrite_parameter_value")) ||
                            (!json.has("parameter_value_source") && !json.has("overwrite_parameter_value"))){
				Logger2.warn("NxAdapterColumnSpec", "[NxAdapterColumnSpec] Parameter " + this.parameterName +
						" has both parameter value source and overwrite parameter value filled out. Using overwrite value.");
			}

			// Determine column's restrictions
			JSONObject emptyRestrictions = new JSONObject();
			// Validators get an empty restrictions object, so no valid_values or range apply, and
			// a NumberRestriction here only checks that the value is a Number. Any data_type other
			// than string, boolean or bool goes to NumberRestriction, whose constructor parses
			// nothing from the empty object, so an unknown type is not rejected here.
			if(this.dataType.equalsIgnoreCase("string")) {
				this.restriction = new StringRestriction(emptyRestrictions);
            }
			else if(this.dataType.equalsIgnoreCase("boolean") || 
					this.dataType.equalsIgnoreCase("bool")) {
				this.restriction = new BooleanRestriction();
            }
			else
				this.restriction = new NumberRestriction(this.dataType, 
						emptyRestrictions);

		} catch (JSONException e1) {
			// A JSONException, such as a missing required key, stops parsing at that field; later
			// fields, including restriction, stay null.
			Logger2.error("NxAdapterColumnSpec", "[NxAdapterColumnSpec] Exception occurred during constructor of adapter column spec %s",
					e1.getMessage());
		}
		
	}
	
	public String getParameterName() {
		return this.parameterName;
	}
}
