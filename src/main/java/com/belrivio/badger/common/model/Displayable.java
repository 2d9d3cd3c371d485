/*
 * Something with an id that can show a name, info link and icon.
 */
package com.belrivio.badger.common.model;

public interface Displayable extends IdentifiedData {
	String getName();
	String getInfoUrl();
	String getIconPath();
}
