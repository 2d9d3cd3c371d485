/*
 * Defines an unchecked exception that carries only a caller-supplied message string.
 */
package com.belrivio.badger.common;

public class MessageException extends RuntimeException {
    public MessageException(String message) {
        super(message);
    }
}
