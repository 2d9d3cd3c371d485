package com.belrivio.badger.common.model;

import java.util.HashMap;

/**
 * Singleton used to signify that
 * the field has been changed and should be rewritten
 */
final class RewriteAllMap extends HashMap<Object, Object> {

    /**
     * Only toString differs; the single instance in TrackingModel is recognized by reference.
     */
    @Override
    public String toString() {
        return "Rewrite All";
    }
}
