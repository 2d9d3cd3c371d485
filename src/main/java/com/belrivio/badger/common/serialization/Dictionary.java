/*
 * Marks a map field with its key type and then its value type, for deserializing.
 */
package com.belrivio.badger.common.serialization;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Dictionary {
    Class<?>[] value() default {Object.class, Object.class};
}
