package com.belrivio.badger.common.serialization;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Flags {
    int ALL = 0xFFFF;
    int IGNORE = 2; // field is neither written nor read
    int value() default ALL;
}
