/*
 * Enumerates tracking events, each with a numeric code. Some also carry a token and a second
 * string, which only the three-argument constructor sets.
 */
package com.belrivio.badger.bridge;

import com.belrivio.badger.common.UncheckedException;

public enum AdjustEvent {
	NONE(0), LAUNCH(1), EXTERNAL_DOWNLOAD(2, "j2j1vw", "bmwwde"), CREATE_ACCOUNT(3, "7x3cgd", "53xrg8"), ENTER_LOBBY_TUTORIAL(4, "z6hnct", "88udve"), ENTER_LOBBY_TUTORIAL_SKIP(4, "fg4id9", "qh2rrt"), HOUSE_CONSTRUCT_START(5), HOUSE_CONSTRUCT_FINISH(6), QUEST_REWARD(7), FARM_CONSTRUCT_START(8), FARM_CONSTRUCT_FINISH(9), FORTRESS_CONSTRUCT_START_1(10), FORTRESS_CONSTRUCT_FINISH_1(11), FORTRESS_CONSTRUCT_START_2(12), FORTRESS_CONSTRUCT_FINISH_2(13), TROOP_TRAIN_START(14), TRAIN_ACCELERATE(15), TROOP_TRAIN_FINISH(16), GET_HERO(17), BARBARIAN_ATTACK_START(18), BARBARIAN_CHECK_RESULT(19), BARBARIAN_ATTACK_FINISH(20), FARM_MINE_START(21), FARM_MINE_FINISH(22), WITHDRAW_LEGION(23), TUTORIAL_FINISH(24), LOGIN_REWARD(25, "2yfd92", "es9pvi");

	private int code;
	private String token;
	private String secret;

	AdjustEvent(int code) {
		this.code = code;
	}

	AdjustEvent(int code, String token, String secret) {
		this.code = code;
		this.token = token;
		this.secret = secret;
	}

	/**
	 * Only constants built with the three-argument constructor have a token, so the rest throw
	 * here; for example, LAUNCH.getToken() throws.
	 */
	public String getToken() {
		if (this.token == null)
			throw new UncheckedException("Invalid Adjust Event Token");
		return token;
	}

	/**
	 * Codes can repeat, so the constant name tells them apart: ENTER_LOBBY_TUTORIAL_SKIP gives
	 * "4_ENTER_LOBBY_TUTORIAL_SKIP".
	 */
	public String getLabel() {
		return String.valueOf(this.code) + "_" + this.toString();
	}

	/**
	 * Returns the declaration position, not the code: ENTER_LOBBY_TUTORIAL_SKIP returns 5 although
	 * its code is 4.
	 */
	public int getOrdinal() {
		return ordinal();
	}
}
