/*
 * Holds the shared counter and code map that ErrorCode's constructors fill.
 */
package com.belrivio.badger.common;

import java.util.HashMap;

class ErrorCodeRegistry {
    public static int nextCode = 0;
    public static HashMap<Integer, ErrorCode> byCode = new HashMap<>();
    
    private ErrorCodeRegistry() {}
}
