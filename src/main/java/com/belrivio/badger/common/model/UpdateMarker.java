package com.belrivio.badger.common.model;

/**
 * Singleton used to signify that
 * the item has been modified and should be updated
 */
final class UpdateMarker {

    /**
     * Carries no state; TrackingModel recognizes its single instance by reference.
     */
    @Override
    public String toString() {
        return "Update";
    }
}
