/*
 * Scope that each RankingType constant is declared with.
 */
package com.belrivio.badger.common.model.ranking;

public enum RankingScope {
    USER,
    ALLIANCE,
    INDIVIDUAL_EVENT
}
