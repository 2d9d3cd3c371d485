/*
 * Environment kinds; getIndex is the ordinal, so reordering constants changes the indexes.
 */
package com.belrivio.badger.common.model.player;

public enum Environment {
	INVALID,
	DEVELOPMENT,
	TOY;
	
	public int getIndex() {
		return ordinal();
	}
}
