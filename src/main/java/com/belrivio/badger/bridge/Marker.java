/*
 * Empty interface with no methods; Services holds one instance as activityHooks.
 */
package com.belrivio.badger.bridge;

public interface Marker {
}
