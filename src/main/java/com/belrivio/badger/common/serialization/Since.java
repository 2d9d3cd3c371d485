/*
 * Sets the lowest serialization version that writes the annotated field.
 */
package com.belrivio.badger.common.serialization;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Since {
    int value() default 0;
}
