/*
 * Separates main from daily quests, which use different bundles and icon folders.
 */
package com.belrivio.badger.common.model.v;

public enum QuestType {
	MAIN, 
	DAILY;
}
