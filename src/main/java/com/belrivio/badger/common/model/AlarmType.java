/*
 * Fixed set of alarm kinds, each indexed by its declaration position.
 */
package com.belrivio.badger.common.model;

public enum AlarmType {
	BGM,
	SoundEffect,
	BattleAlarm,
	CityAlarm,
	NoticeAlarm,
	CashConfirmation,
	CityCompass,
	CapitalCompass,
	;
	public int getIndex() { return this.ordinal();}
}
