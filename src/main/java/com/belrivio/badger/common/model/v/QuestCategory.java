/*
 * Lists the kinds of quest condition; the loader creates one index map per constant, looked up by
 * ordinal, and getName throws for the constants it has no case for.
 */
package com.belrivio.badger.common.model.v;

public enum QuestCategory {
	COMPLETE_DAILY_QUEST, 
	QUEST, 
	BUILDING, 
	TRAIN, 
	RESEARCH, 
	BATTLE, 
	SCAVENGE, 
	PRODUCTION, 
	MANUFACTURE, 
	CRAFT, 
	BREW, 
	START_WISH, 
	CHANGE_PROPERTY, 
	MARCH, 
	USE_CRYSTAL, 
	APPLY_ALLIANCE, 
	HERO_SKILL, 
	HERO_EQUIP, 
	HERO_UPGRADE, 
	HERO_EVOLVE, 
	USE_GOLD, 
	USE_ITEM, 
	SET_ADVISOR, 
	GET_HERO, 
	HIRE_MERCENARY, 
	TIERUP_EQUIPMENT, 
	QUALITYUP_EQUIPMENT, 
	LEVELUP_EQUIPMENT, 
	ATTENDANCE,
	ALLIANCE_TROOP,
	ALLIANCE_RESOURCE,
	HERO_EXP
}
