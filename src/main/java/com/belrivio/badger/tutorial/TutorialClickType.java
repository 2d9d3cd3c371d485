package com.belrivio.badger.tutorial;

/**
 * This class represents a type of click action that can happen in the game.
 *
 */
public enum TutorialClickType
{
	/**
	 * Reordering these constants changes their ordinal() values.
	 */
	BARBARIAN_CLICK,
	PLANTATION_CLICK,
	PLANTATION_INFORMATION_CLICK,
	MARCH_CLICK,
}
