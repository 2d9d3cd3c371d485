package com.belrivio.badger.bridge;

import com.belrivio.badger.common.model.PlayerStatusData;
import com.belrivio.badger.common.model.kind.Kind;
import com.belrivio.badger.common.model.t.StoreType;

/**
 * Session access; putParam stores PlayerStatusData under a string key.
 */
public interface GameSession {
	void resetSession();

	boolean isActive();

	void putParam(String key, PlayerStatusData data);

	void selectKind(Kind kind);

	String getKindName(Kind kind);

	StoreType getViewState();
}
