/*
 * Session and purchase calls: startPurchase and getKindName take a Hero, finishPurchase takes a
 * key with PlayerStatusData, and getViewState returns a StoreType.
 */
package com.belrivio.badger.bridge;

import com.belrivio.badger.common.model.PlayerStatusData;
import com.belrivio.badger.common.model.hero.Hero;
import com.belrivio.badger.common.model.t.StoreType;

public interface GameSession {
	void resetSession();

	boolean isPurchasing();

	void finishPurchase(String key, PlayerStatusData data);

	void startPurchase(Hero kind);

	String getKindName(Hero kind);

	StoreType getViewState();
}
