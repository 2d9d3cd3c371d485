package com.belrivio.badger.common.model.map;

import com.belrivio.badger.common.i18n.Localizer;

/**
 * Status values with a localized label; the key capital.dialog.<lowercase name> is built once and
 * translated on each call.
 */
public enum TerritoryStatus {
	NEUTRAL, DISPUTE, PROTECTED, CONQUEST;

	private String label;

	public String getLabel() {
		if(label == null) {
			label = String.format("capital.dialog.%s", toString().toLowerCase());
		}
		return Localizer.translate("ui", label);
	}
}
