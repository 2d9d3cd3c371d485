/*
 * Validates that a value is a Number and, when configured, that it is in a fixed set of values or
 * within a range. The constructor parses valid_values and range from JSON into numbers of the
 * column's type: float, integer, long or short. validate converts both sides to that type before
 * comparing.
 */
package com.talmetec.config;

import java.util.HashSet;
import java.util.Set;

import com.app.logging.Logger2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Restricts a values by numerical range and validates its type
 */
public class NumberRestriction implements Validator{
	/**
	 * Null unless valid_values was given; when it is set, membership replaces the range checks.
	 */
	private Set<Number> validValues;
	private Number min = null;
	private Number max = null;
	private boolean minExclusive = false;
	private boolean maxExclusive = false;
	// Primitive type of values
	private String type;

	/**
	 * range_min_exclusive and range_max_exclusive are read only when range is present. Example:
	 * type integer with range [1, 10] gives min 1 and max 10, both inclusive by default.
	 */
	NumberRestriction(String type, JSONObject upstairs) throws JSONException {
		this.type = type;
		if(upstairs.has("valid_values")) {
			JSONArray values = upstairs.getJSONArray("valid_values");
			this.validValues = new HashSet<Number>();
			for (int i = 0; i < values.length(); i++)
				this.validValues.add(parseNumber(type, values.get(i).toString()));
            		}
		if(upstairs.has("range")){
			JSONArray range = upstairs.getJSONArray("range");
			if(range != null && range.length() > 0 ){
				// A one-element range sets only min and leaves the top unbounded; elements after
				// the second are ignored.
				this.min = parseNumber(type, range.get(0).toString());
				if (range.length() > 1) // max is optional 
					this.max = parseNumber(type, range.get(1).toString());
                		}
			if(upstairs.has("range_min_exclusive"))
				this.minExclusive = upstairs.getBoolean("range_min_exclusive");
			if(upstairs.has("range_max_exclusive"))
				this.maxExclusive = upstairs.getBoolean("range_max_exclusive");
            	}
    	}

	/**
	 * Parses through the type's string constructor, so "1.5" for integer throws
	 * NumberFormatException; any type other than the four names throws
	 * UnsupportedOperationException, and neither is caught here.
	 */
	private static Number parseNumber(final String type, final String value) {
		Number parsedResult = null;
		if (type.equalsIgnoreCase("float"))
			parsedResult = new Float(value);
		else if (type.equalsIgnoreCase("integer"))
			parsedResult = new Integer(value);
		else if (type.equalsIgnoreCase("long"))
			parsedResult = new Long(value);
		else if (type.equalsIgnoreCase("short"))
			parsedResult = new Short(value);
		else {
			Logger2.error("NumberRestriction", "[convertType] Unrecognized transport type for NumberRestriction: %s", type);
			throw new UnsupportedOperationException(
					"Unrecognized transport type for NumberRestriction: " + type);
		}
		return parsedResult;
	}

	/**
	 * Both numbers are narrowed to the type first, so with type integer a Double 10.9 compares as
	 * 10; an unknown type returns null.
	 */
	private static Integer compareNumbers(final String type,
			Number left, Number right) {
		Integer compared = null;

		if (type.equalsIgnoreCase("float"))
			compared = new Float(left.floatValue()).compareTo(new Float(right
					.floatValue()));
		else if (type.equalsIgnoreCase("integer"))
			compared = new Integer(left.intValue()).compareTo(new Integer(
					right.intValue()));
		else if (type.equalsIgnoreCase("long"))
			compared = new Long(left.longValue()).compareTo(new Long(right
					.longValue()));
		else if (type.equalsIgnoreCase("short"))
			compared = new Short(left.shortValue())
					.compareTo(new Short(right.shortValue()));
		else
			Logger2.error("NumberRestriction", "[compareNumbers] TransportType not supported: %s", type);

		return compared;
	}

	@Override
	public boolean validate(Object obj) {

		if (obj == null) {
			Logger2.error("NumberRestriction", "[validateValue] Value is null");
			return false;
		}

		// A numeric string such as "5" is rejected; only Number instances pass.
		if (!(obj instanceof Number)) {
			Logger2.error("NumberRestriction", "[validateValue] Value is not a number");
			return false;
		}

		// HashSet.contains uses equals, so the boxed class must match the parsed one: with type
		// integer the set holds Integer 5, and a Long 5 fails.
		if (this.validValues != null)
			return this.validValues.contains((Number) obj);

		if (this.min != null) {
			// result > 0 means min is above the value.
			Integer result = compareNumbers(this.type, this.min, (Number) obj);
			if (result == null) // Comparison unsuccessful error in level logged
				return false;
			// Verifying that the value is greater than the min
			else if (this.minExclusive) {
				// Exclusive min: with min 1 and value 1 the result is 0 and the value fails; an
				// inclusive min lets it pass.
				if (result >= 0) { // If the min is greater or equal to the
					// value
					Logger2.error("NumberRestriction", "[validateValue] Failed %s is not greater than %s",
									((Number) obj).toString(), this.min
											.toString());
					return false;
				}
			} else {
				// If the value is smaller than the min
				if (result > 0) {
					Logger2.error("NumberRestriction", "[validateValue] Failed %s is not greater than or equal to %s", ((Number) obj).toString(), min.toString());
					return false;
				}
			}
		}

		if (this.max != null) {
			// result < 0 means the value is above max; an exclusive max of 10 rejects 10 (result
			// 0), and an inclusive one accepts it.
			Integer result = compareNumbers(this.type, this.max, (Number) obj);
			if (result == null) { // Comparison unsuccessful error in level
									// logged
				return false;
			}
			// Verifying that the value is smaller than the max
			else if (this.maxExclusive) {
				// If the value is not less than the max
				if (result <= 0) {
					Logger2.error("NumberRestriction", "[validateValue] Failed %s is not less than %s", ((Number) obj).toString(), this.max.toString());
					return false;
				}
			} else {
				// If the value is greater than the max
				if (result < 0) {
					Logger2.error("NumberRestriction", "[validateValue] Failed %s is not less than or equal to %s", ((Number) obj).toString(), max.toString());
					return false;
				}
			}
		}
		// All validations have passed
		return true;
	}
	
}
