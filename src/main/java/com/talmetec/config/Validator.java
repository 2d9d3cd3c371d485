package com.talmetec.config;

/**
 * This interface contains the contract for field validation.
 *
 */
public interface Validator {

    /**
     * Returns true when the value meets this field's rules, false otherwise.
     */
    boolean validate(Object v);

}
