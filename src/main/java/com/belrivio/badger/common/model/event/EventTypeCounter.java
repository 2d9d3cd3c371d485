/*
 * Holds a package-visible running code counter starting at zero, in the same shape as
 * ActionTypeCounter.
 */
package com.belrivio.badger.common.model.event;

class EventTypeCounter {

    public static int nextCode = 0;

    private EventTypeCounter() {}
}
