/*
 * Lists the two alliance edit entries; every constant shares one icon path, and its name comes
 * from the enum translation table, keyed by the constant's name.
 */
package com.belrivio.badger.alliance.model;

import com.belrivio.badger.common.i18n.Localizer;

public enum AllianceEditType {
	CONFIGURATION, APPROVE;

	public String getIcon() {
		return String.format("images_ext/icon/mark_alliance017.png");
	}

	public String getName() {
		return Localizer.translate("enum", String.format("AllianceEditType.%s", this));
	}
}
