/*
 * Four tier-up popup kinds, each pairing a translated label with an execute flag and a re-tier
 * flag; getExecuteVariant maps a popup constant to its execute counterpart by position, so the
 * declaration order must be kept.
 */
package com.belrivio.badger.equipment.tier;

import com.belrivio.badger.common.i18n.Localizer;

public enum EquipmentTierPopup {

    /**
     * Labels are translated once, when the enum is initialized, and kept as plain strings.
     */
    TIER_UP_POPUP(Localizer.translate("ui", "equipment.tierUp"), false, false),
    RE_TIER_UP_POPUP(Localizer.translate("ui", "equipment.reTierUp"), false, true),
    TIER_UP_POPUP_EXECUTE(Localizer.translate("ui", "equipment.tierUp"), true, false),
    RE_TIER_UP_POPUP_EXECUTE(Localizer.translate("ui", "equipment.reTierUp"), true, true);

private String text;
private boolean execute;
private boolean reTier;

EquipmentTierPopup(String text, boolean execute, boolean reTier) {
	this.text = text;
	this.execute = execute;
	this.reTier = reTier;
}

// The execute variants are declared two places after their popup variants.
public EquipmentTierPopup getExecuteVariant() {
	// Valid only for the first two constants; on an execute constant the index passes the end of
	// the array and throws.
	return values()[ordinal() + 2];
}

public String getText() {
	return text;
}

public boolean isExecute() {
	return execute;
}

public boolean isReTier() {
	return reTier;
}

}
