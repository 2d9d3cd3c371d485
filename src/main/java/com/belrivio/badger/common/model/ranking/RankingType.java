/*
 * Lists the rankings, each with a short code, a scope, a positive display limit and a reset
 * period. The constructor checks the limit and the code while the enum initialises, so a bad
 * constant fails on the first use of the class. Display names are translated on the first request
 * and cached; getIndex and fromIndex convert to and from the ordinal.
 */
package com.belrivio.badger.common.model.ranking;

import com.belrivio.badger.common.UncheckedException;
import com.belrivio.badger.common.i18n.Localizer;

public enum RankingType {
	PROSPERITY_USER("pr", RankingScope.USER, 100, ResetPeriod.NONE),
	PROSPERITY_ALLIANCE("pr_a", RankingScope.ALLIANCE, 10, ResetPeriod.NONE),

	BATTLE_LOG("bl_w", RankingScope.INDIVIDUAL_EVENT, 100, ResetPeriod.WEEKLY),
	CONQUER_BARBARIAN("cb", RankingScope.USER, 100, ResetPeriod.WEEKLY),
	TERRITORY_SIZE_USER("ts", RankingScope.USER, 10, ResetPeriod.NONE),
	TERRITORY_SIZE_ALLIANCE("ts_a", RankingScope.ALLIANCE, 10, ResetPeriod.NONE),
	TERRITORY_COUNT_USER("tc", RankingScope.USER, 10, ResetPeriod.NONE),
	TERRITORY_COUNT_ALLIANCE("tc_a", RankingScope.ALLIANCE, 10, ResetPeriod.NONE)
	;

	private static RankingType[] userDisplayableRankingTypes;
	private static RankingType[] allianceDisplayableRankingTypes;

	private int limit;
	private RankingScope scope;
	private ResetPeriod resetPeriod;
	private String code;
	private String displayName;

	RankingType(String code, RankingScope scope, int limit, ResetPeriod resetPeriod) {
		if (limit <= 0) {
			throw new UncheckedException();
		}
		if (code.contains(".")) {
			throw new UncheckedException("Period is reserved for database id field");
		}
		this.code = code;
		this.scope = scope;
		this.limit = limit;
		this.resetPeriod = resetPeriod;
	}

	/** how many places the ranking shows */
	public int getLimit() {
		return limit;
	}

	public RankingScope getScope() {
		return scope;
	}
	
	/**
	 * Translates from the enum group with a key such as RankingType.BATTLE_LOG.name.
	 */
	public String getDisplayName() {
		if (null == displayName) {
			displayName = Localizer.translate("enum", String.format("RankingType.%s.name", name()));
		}
		return displayName;
	}

	public int getIndex() {
		return ordinal();
	}

	/**
	 * Inverse of getIndex; an index outside the constant count throws.
	 */
	public static RankingType fromIndex(int index) {
		return values()[index];
	}
	
}
