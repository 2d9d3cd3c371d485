/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.belrivio.badger.army.view;

class ArmyViewMarker {}
