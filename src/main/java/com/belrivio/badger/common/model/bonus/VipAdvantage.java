/*
 * Loads VIP advantage rows from data/vipAdvantage.json once, in the static block, and indexes them
 * by VIP level and then by advantage type. Callers can then fetch one level's advantages or a
 * single value. While loading, it lowers BANK_ACTIVATION_VIP_LEVEL to the smallest level that has
 * an UNLOCK_BANK row with a value of at least 1. The instance getters turn a row's keys into an
 * icon path, a localized name and a localized description.
 */
package com.belrivio.badger.common.model.bonus;

import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.common.model.RawDataStructure;
import com.belrivio.badger.common.serialization.BadgerUtils;

import java.util.HashMap;

public class VipAdvantage implements RawDataStructure {

	/**
	 * Starts at 99 and is only lowered during static loading, so it stays 99 unless a qualifying
	 * row sits at a lower level.
	 */
	public static int BANK_ACTIVATION_VIP_LEVEL = 99;
	/**
	 * Maps a level to its type-to-row map; a later row with the same level and type replaces the
	 * earlier one.
	 */
	private static final HashMap<Integer, HashMap<AdvantageType, VipAdvantage>> categorized =
			new HashMap<Integer, HashMap<AdvantageType, VipAdvantage>>();

	static {
		for(VipAdvantage ad : BadgerUtils.readJson(VipAdvantage[].class, "data/vipAdvantage.json")) {
			int vipLevel = ad.getLevel();
			AdvantageType type = ad.getKey();
			if(ad != null) {
				// For example, UNLOCK_BANK rows at levels 5 and 3, each with value 1, leave the
				// field at 3 in either order.
				if(type == AdvantageType.UNLOCK_BANK && ad.getValue() >= 1 && BANK_ACTIVATION_VIP_LEVEL > vipLevel) {
					BANK_ACTIVATION_VIP_LEVEL = vipLevel;
				}
				if(categorized.get(vipLevel) == null) {
					categorized.put(vipLevel, new HashMap<AdvantageType, VipAdvantage>());
				}
				categorized.get(vipLevel).put(type, ad);
			}
		}
	}

	/**
	 * Returns null for a level with no rows.
	 */
	public static HashMap<AdvantageType, VipAdvantage> getAdvantages(int vipLevel) {
		return categorized.get(vipLevel);
	}

	/**
	 * Returns 0 when the level has rows but none of this type.
	 */
	public static int getValue(int vipLevel, AdvantageType advantage) {
		return categorized.get(vipLevel).get(advantage) != null ? categorized.get(vipLevel).get(advantage).getValue() : 0;
	}

	private String imageKey;
	private String textKey;
	private int level;
	private int priority;
	private AdvantageType key;
	private int value;

	public int getLevel() {
		return level;
	}

	public int getPriority() {
		return priority;
	}

	public AdvantageType getKey() {
		return key;
	}

	public int getValue() {
		return value;
	}

	public String getIconPath() {
		return String.format("images_ext/vip_icon/%s.jpg", imageKey);
	}

	public String getName() {
		return Localizer.translate("vip", String.format("%s.name", textKey));
	}

	public String getDescription() {
		switch(key) {
		case COMPLETE_CONSTRUCTION:
			// The value is divided by 60 with integer division before formatting, so 150 is shown
			// as 2.
			return Localizer.translate("vip", String.format("%s.desc", textKey), value / 60);
		default:
			return Localizer.translate("vip", String.format("%s.desc", textKey), value);
		}
	}
}
