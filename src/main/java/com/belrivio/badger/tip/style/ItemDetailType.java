/*
 * Layout variants that TipView's onModelAttached switches on when it builds the tip.
 */
package com.belrivio.badger.tip.style;

public enum ItemDetailType {
		NAME_AND_DESCRIPTION,
		DESCRIPTION_ONLY,
		ITEM,
		EQUIPMENT_INGREDIENT
	}
