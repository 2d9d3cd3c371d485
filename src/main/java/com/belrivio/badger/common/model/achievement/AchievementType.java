/*
 * Lists the element types. AchievementElement chooses its text arguments by these constants, and
 * its index holds one map per constant, addressed by ordinal.
 */
package com.belrivio.badger.common.model.achievement;

/**
 * Kind of progress an achievement element tracks.
 */
public enum AchievementType {

    BUILDING,
    BUILDING_TOTAL,
    TRAIN_ONCE,
    TRAIN_TOTAL,
    MANUFACTURE_ONCE,
    MANUFACTURE_TOTAL,
    PRODUCTION,
    RESEARCH,
    RESEARCH_TOTAL,
    BARBARIAN_ONCE,
    BARBARIAN_TOTAL,
    TRAP_ONCE,
    TRAP_TOTAL,
    SCAVENGE_ONCE,
    SCAVENGE_TOTAL,
    SCAVENGE_COMBINE,
    SCAVENGE_PRECISE,
    WIN_TOTAL,
    WIN_ONCE,
    SCOUT_TOTAL,
    HERO_ADVISOR,
    HERO_ACQUIRE_RANK,
    HERO_ACQUIRE_CLASS,
    HERO_SKILL,
    HERO_EVOLUTION,
    HERO_CONSUME,
    HERO_SILVER,
    HERO_PAIR,
}
