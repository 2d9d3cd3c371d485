/*
 * Declares a package-private class with no fields or behavior.
 */
package com.belrivio.badger.b.e.w.itemlist;

class EmptyHolder {

    EmptyHolder() {
    }
}
