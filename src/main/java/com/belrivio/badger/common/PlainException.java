/*
 * Defines an unchecked exception with no message, cause or extra fields.
 */
package com.belrivio.badger.common;

public class PlainException extends RuntimeException {
}
