/*
 * Contract for testing a value against a condition and for turning a value into text.
 */
package com.belrivio.badger.ui.align;

public interface ValueMapper {
    boolean matches(Object selectValue, Object condition);

    String format(Object value);

}
