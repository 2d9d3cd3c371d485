/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.belrivio.badger.map.tile;

class ArrowMarkerHelper {}
