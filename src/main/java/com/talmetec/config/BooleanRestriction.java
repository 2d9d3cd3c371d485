/*
 * Accepts a value whose string form is true or false in any case, or 0 or 1; null and anything
 * else fail with a logged error.
 */
package com.talmetec.config;

import com.app.logging.Logger2;

/**
 * Restricts a value to be "true" or "false"
 *  
 */
public class BooleanRestriction implements Validator{

	@Override
	public boolean validate(Object value)
	{
		if (value == null) 
		{
			Logger2.error("BooleanRestriction", "[validateValue] Value is null");
			return false;
		}
		
		String stringValue = value.toString();
		
		// Example: Integer 1 becomes "1", is mapped to "true" and is accepted; "yes" or 2 is
		// rejected.
		if(stringValue.equalsIgnoreCase("0"))
			stringValue = Boolean.FALSE.toString();
		else if(stringValue.equalsIgnoreCase("1"))
			stringValue = Boolean.TRUE.toString();
		
		if(stringValue.equalsIgnoreCase("false") || stringValue.equalsIgnoreCase("true"))
			return true;
		else {
			Logger2.error("BooleanRestriction", "[validateValue] Boolean value of object does not equal true or false.");
			return false;
		}
	}
}
