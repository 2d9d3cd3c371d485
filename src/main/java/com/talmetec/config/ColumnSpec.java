/*
 * Describes one event column from configuration JSON and validates values for it. A column is
 * active only when value_source is exactly one of the four listed source strings. Active columns
 * get a validator chosen by transport type and built from the column's restrictions object.
 * Problems are gathered in errors instead of being thrown.
 */
package com.talmetec.config;

import com.app.logging.Logger2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

/** Contains the specifications for each individual column*/
public class ColumnSpec{
	private String columnName;
	private String shortname;
	private boolean required;
	private String transportType;
	private String valueSource;
	private boolean active;
	private Validator restriction;
	private List<String> errors = new ArrayList<String>();
	/**
	 * Matched case-sensitively through List.contains, so "sdk" or "SDK | DEVELOPER" makes the
	 * column inactive.
	 */
	private static final String[] validSourceNames = { "DEVELOPER", "SDK", "DEVELOPER|SDK", "SDK|DEVELOPER"};
	public static final List<String> validSources = Arrays.asList(validSourceNames);

	ColumnSpec(JSONObject json){
		try {
			// Gather general information
			this.columnName = json.getString("column_name");
			this.shortname = json.getString("shortname");
			this.required = json.getBoolean("required");
			this.transportType = json.getString("transport_type");
			this.valueSource = json.getString("value_source");
                                
			if (validSources.contains(valueSource)) {
				// Determine column's restrictions
				this.active = true;
				if(this.transportType.equalsIgnoreCase("string")) {
					// String and numeric types need a restrictions object; if it is missing,
					// JSONException is thrown and caught below into errors after active was
					// already set to true.
					this.restriction = new StringRestriction(json.getJSONObject("restrictions"));
                }
				else if(this.transportType.equalsIgnoreCase("boolean") ||
						this.transportType.equalsIgnoreCase("bool")) {
					this.restriction = new BooleanRestriction();
                }
				else
					this.restriction = new NumberRestriction(this.transportType, json.getJSONObject("restrictions"));
				// Check to make sure the required field are not null
				if(this.columnName == null) {
					this.errors.add ("Missing Column Name: " + json.toString());
                }
				if(this.shortname == null) {
					this.errors.add ("Missing Shortname: " + json.toString());
                }
				if(this.transportType == null) {
					this.errors.add ("Missing transportType: " + json.toString());
                }
			}
			else
				this.active = false;
		
		} catch (Exception e) {
			// Catching Exception also covers UnsupportedOperationException from NumberRestriction
			// for an unknown transport type, such as "date" with a range entry, so such a column
			// can be active and still have errors.
			Logger2.error("ColumnSpec",
					"[ColumnSpec] Error occurred for while creating column spec for %s", json.toString());
			this.errors.add(e.getMessage());
		}
		
	}
	
	boolean hasNoErrors() {
		return this.errors.isEmpty();
	}

	boolean isActive() {
		return this.active;
	}
	
	protected String getColumnName() {
		return this.columnName;
	}
	public String getShortname() {
		return this.shortname;
	}
	
	protected boolean isRequired() {
		return this.required;
	}
	
	protected List<String> getErrors() {
		return this.errors;
	}
	
	protected boolean validate(Object value) {
		// restriction is set only for active columns built without error, so callers should check
		// isActive and hasNoErrors first.
		return this.restriction.validate(value);
	}
}
