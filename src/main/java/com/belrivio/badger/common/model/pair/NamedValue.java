/*
 * Pairs a name with a string value, given directly to of or made by serializing the constructor's
 * varargs array to JSON; toString renders name(value).
 */
package com.belrivio.badger.common.model.pair;

import com.belrivio.badger.common.serialization.JsonSerializer;

public class NamedValue {
    public String name;
    public String value;

    private NamedValue() {
    }

    public static NamedValue of(String name, String value) {
        NamedValue nv = new NamedValue();
        nv.name = name;
        nv.value = value;
        return nv;
    }

    public NamedValue(String name, Object... values){
        this.name = name;
        value = JsonSerializer.toJson(values, 0);
    }

    @Override
    public String toString() {
        return String.format("%s(%s)", name, value);
    }
}
