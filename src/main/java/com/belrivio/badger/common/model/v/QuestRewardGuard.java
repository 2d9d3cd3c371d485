/*
 * Checks that a player may claim a quest's reward and throws a matching error code otherwise.
 */
package com.belrivio.badger.common.model.v;

import com.belrivio.badger.common.ErrorCode;
import com.belrivio.badger.common.model.player.PlayerState;

public class QuestRewardGuard {
	public static void checkCanClaim(final PlayerState state, final Quest q) {
		if (state == null) {
			throw ErrorCode.CITY_GENERAL.toException();
		}
		if (q == null) {
			throw ErrorCode.QUEST_NOT_FOUND.toException();
		}
		// Claimed is checked before done, so a quest already claimed reports already rewarded
		// whatever its done state.
		if (state.getQuests().isQuestClaimed(q)) {
			throw ErrorCode.QUEST_ALREADY_REWARDED.toException();
		}
		if (!state.getQuests().isQuestDone(q)) {
			throw ErrorCode.QUEST_NOT_COMPLETED.toException();
		}
	}
}
