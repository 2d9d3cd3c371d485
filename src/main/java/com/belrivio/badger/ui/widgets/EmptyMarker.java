package com.belrivio.badger.ui.widgets;

/**
 * A simple marker class with no data.
 */
class EmptyMarker {
}
