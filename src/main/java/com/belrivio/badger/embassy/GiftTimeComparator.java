/*
 * Sorts gifts for AllianceGiftViewController by subtracting their max levels.
 */
package com.belrivio.badger.embassy;

import com.belrivio.badger.common.model.alliance.AllianceGift;

import java.util.Comparator;

// Orders gifts by getMaxLevel(), highest first.
class GiftTimeComparator implements Comparator {
	final AllianceGiftViewController controller;

	GiftTimeComparator(AllianceGiftViewController controller) {
		this.controller = controller;
	}

	public int compareGifts(AllianceGift g1, AllianceGift g2) {
		// For max levels 5 (g1) and 9 (g2) this returns 4, so g1 sorts after g2.
		return g2.getMaxLevel() - g1.getMaxLevel();
	}

	@Override
	public int compare(Object lhs, Object rhs) {
		return compareGifts((AllianceGift) lhs, (AllianceGift) rhs);
	}
}
