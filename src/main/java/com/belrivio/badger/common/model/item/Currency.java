/*
 * Currency an item is priced in, tested by Item.isCash and isCrystal.
 */
package com.belrivio.badger.common.model.item;

enum Currency {
    CASH,
    CRYSTAL
}
