/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.belrivio.badger.quest.ui;

class Marker {
}
