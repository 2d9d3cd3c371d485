/*
 * Checks a value against string rules read from a JSON restrictions object: an optional list of
 * allowed values, a regex, a maximum length and a minimum length. The constructor stores whichever
 * keys are present, and validate returns true only for a String that passes every stored rule.
 */
package com.talmetec.config;

import java.util.HashSet;
import java.util.Set;
import java.util.regex.Pattern;

import com.app.logging.Logger2;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class StringRestriction implements Validator {

    private String pattern;
    /**
     * Inclusive maximum from the length key; null means no upper limit.
     */
    private Integer maxLength;
    /**
     * Inclusive minimum from length_min; null means no lower limit.
     */
    private Integer minLength;

    /**
     * Null when valid_values is absent; when present, it overrides the other rules in validate.
     */
    private Set<String> validValues;

    StringRestriction(JSONObject restrictions) throws JSONException {

        if (restrictions.has("pattern")) {
            pattern = restrictions.getString("pattern");
            // A malformed pattern throws PatternSyntaxException, which is unchecked and leaves the
            // constructor, so the failure shows at construction rather than at validation.
            isValidPattern(pattern);
        }

        if (restrictions.has("length")) {
            maxLength = restrictions.getInt("length");
        }

        if (restrictions.has("length_min")) {
            minLength = restrictions.getInt("length_min");
        }

        if (restrictions.has("valid_values")) {
            JSONArray values = restrictions.getJSONArray("valid_values");

            validValues = new HashSet<>();
            for (int j = 0; j < values.length(); j++) {
                String v = values.getString(j);
                validValues.add(v);
            }
        }
    }

    // Compiling throws on an invalid pattern
    private boolean isValidPattern(String pattern) {
        Pattern.compile(pattern);
        return true;
    }

    @Override
    public boolean validate(Object v) {
        boolean success = false;

        if (v == null) {
            Logger2.error("StringRestriction", "[validateValue] Value is null");
        } else {
            if (v instanceof String) {

                String value = (String) v;

                if (validValues != null) {
                    // only listed values are accepted; other restrictions are not checked
                    if (!validValues.contains(value)) {
                        success = false;
                    } else {
                        success = true;
                    }
                } else {

                    // matches requires the whole value to match. The checks run in the order
                    // pattern, maximum, minimum, and only the first failure is logged. Example:
                    // with length 5, the six-character value abcdef fails the maximum check.
                    if (pattern != null && !value.matches(pattern)) {
                        Logger2.error("StringRestriction", "[validateValue] Parameter value does not match regex pattern.");
                        success = false;

                    } else if (maxLength != null && value.length() > maxLength) {
                        Logger2.error("StringRestriction", "[validateValue] Parameter value length " + value.length() + " exceeds max length " + maxLength);
                        success = false;
                    } else if (minLength != null && value.length() < minLength) {
                        Logger2.error("StringRestriction", "[validateValue] Parameter value length " + value.length() + " does not meet minimum length "+ minLength);
                        success = false;
                    } else {
                        success = true;
                    }
                }

            } else {
                Logger2.error("StringRestriction", "[validateValue] Parameter is not a String object.");
                success = false;
            }
        }

        return success;
    }
}
