/*
 * The display and click modes that a hero portrait can take.
 */
package com.belrivio.badger.hero.view;

public enum PortraitState {
	NONE,
	CHECK,
	RADIO,
	IGNORE_LOCK,
	DISABLED

}
