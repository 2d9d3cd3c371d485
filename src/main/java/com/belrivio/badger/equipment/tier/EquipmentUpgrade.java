/*
 * Equipment upgrade buttons with their screen position, text key and whether they cost cash. The
 * cash flag alone chooses between the large and small button and notice sizes, which
 * EquipmentNoticeButtonView reads to lay itself out.
 */
package com.belrivio.badger.equipment.tier;

public enum EquipmentUpgrade {

   GOTO_TIER_UP(14, 539, "equipment.tierUp", true),

   LEVEL_UP(336, 539, "equipment.levelUp", true),

   QUALITY_UP(336, 539, "equipment.qualityUp", true),

   TIER_UP(452, 8, "equipment.tierUp", false),

   RE_TIER_UP(452, 8, "equipment.reTierUp", false),

   /**
    * ERROR uses the empty constructor, so its position is 0,0, its text key is null and it takes
    * the small sizes.
    */
   ERROR;

private int buttonX;
private int buttonY;
private String textKey;
private boolean cashCost;

EquipmentUpgrade() {
}

EquipmentUpgrade(int buttonX, int buttonY, String textKey, boolean cashCost) {
	this.buttonX = buttonX;
	this.buttonY = buttonY;
	this.textKey = textKey;
	this.cashCost = cashCost;
}

public static EquipmentUpgrade byIndex(int index) {
	// Reverses ordinal(): EquipmentNoticeButtonView sends upgrade.ordinal() in its click event,
	// and byIndex of that number returns the same constant; an index outside 0 to 5 throws.
	return values()[index];
}

public boolean isCashCost() {
	return cashCost;
}

public int getButtonWidth() {
	return cashCost ? 274 : 125;
}

public int getButtonHeight() {
	return cashCost ? 70 : 43;
}

public int getButtonX() {
	return buttonX;
}

public int getButtonY() {
	return buttonY;
}

public int getNoticeWidth() {
	return cashCost ? 46 : 32;
}

public int getNoticeHeight() {
	return cashCost ? 56 : 36;
}

public int getNoticeX() {
	return cashCost ? 222 : 94;
}

public int getNoticeY() {
	return cashCost ? -12 : -8;
}

public String getTextKey() {
	return textKey;
}

}
