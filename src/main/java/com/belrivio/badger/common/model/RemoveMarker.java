package com.belrivio.badger.common.model;

/**
 * Singleton used to signify that
 * the item has been removed.
 */
final class RemoveMarker {

    /**
     * Carries no state; TrackingModel recognizes its single instance by reference.
     */
    @Override
    public String toString() {
        return "Remove";
    }
}
