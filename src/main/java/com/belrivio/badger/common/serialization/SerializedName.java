/*
 * Overrides the JSON key used for a field in place of its Java name.
 */
package com.belrivio.badger.common.serialization;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface SerializedName {
    String value() default "";
}
