/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.belrivio.badger.march.view2;

class UnusedHolder {
}
