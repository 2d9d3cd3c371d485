/*
 * Declares five item category constants, SHOP through ELSE.
 */
package com.belrivio.badger.client.screens.item.category;

public enum ItemCategory {

	SHOP, INVENTORY, RESOURCE_BUFF, MARCH_BUFF, ELSE

}
