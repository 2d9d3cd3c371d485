/*
 * Reset period that each RankingType constant is declared with.
 */
package com.belrivio.badger.common.model.ranking;

public enum ResetPeriod {
	NONE,
	DAILY,
	WEEKLY
}
