/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.belrivio.badger.navigation;

class PlaceholderEntry {
}
