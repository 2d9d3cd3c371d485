/*
 * Computes the badge number for a HUD menu button from the player's state; ITEM has no case and
 * always gets 0.
 */
package com.belrivio.badger.client.view.hud.panel.util;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.client.view.hud.panel.model.QueueType;
import com.belrivio.badger.common.model.alliance.Alliance;
import com.belrivio.badger.common.model.player.PlayerState;

public final class ProgressCalculator {

	public static int countBadges(PlayerState player, QueueType queueType) {
		int count = 0;

		switch (queueType) {
			case ALLIANCE:
				if (player.getAlliance().hasAlliance()) {
					Alliance alliance = player.getAlliance().getAlliance();

					boolean isLeader =
							alliance.getMember(player.getId()).isLeader();

					// Only leaders count pending applicants; a leader with 2 applicants and an
					// upgrade count of 1 sees 3, while a plain member sees 1.
					if (isLeader) {
						count += alliance.getApplicantCount();
					}

					count += alliance.countUpgradesAtLeast(player.getGame().getLevel());
				}
				break;
			case QUEST:
				count = player.getQuests().getMainCompletedCount()
						+ player.getQuests().getDailyCompletedCount()
						+ player.getAchievements().countReadyUnclaimed();

				break;
			case MAIL:
				// Mail comes from the session rather than from the player passed in.
				count = GameContext.getSession().getMail().getTotalUnreadCount();
				break;
		}

		return count;
	}
}
