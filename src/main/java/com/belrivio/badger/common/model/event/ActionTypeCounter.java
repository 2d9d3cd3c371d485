/*
 * Holds the running code counter that ActionType constructors read and advance while the enum
 * initializes.
 */
package com.belrivio.badger.common.model.event;

class ActionTypeCounter {

    public static int nextCode = 0;

    private ActionTypeCounter() {}
}
