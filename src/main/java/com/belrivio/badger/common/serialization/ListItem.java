/*
 * Marks a collection field with its element type, for deserializing.
 */
package com.belrivio.badger.common.serialization;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface ListItem {
    Class<?> value() default Object.class;
}
