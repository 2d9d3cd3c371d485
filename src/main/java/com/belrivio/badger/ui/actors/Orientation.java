/*
 * Lists two orientations, vertical and horizontal.
 */
package com.belrivio.badger.ui.actors;

public enum Orientation {
	vertical, horizontal;
}
