/*
 * Lists hero city specialties and serves their per-tier values and localized texts. The static
 * block registers CitySpecialtyLoader, which fills tiers, iconKey and unit from data. Every
 * tier-based method indexes tiers by tier number, so it needs that data loaded first.
 */
package com.belrivio.badger.common.model.player;

import com.belrivio.badger.common.model.DataRegistry;
import com.belrivio.badger.common.model.NumberUnit;
import com.belrivio.badger.common.i18n.Localizer;

import java.text.MessageFormat;
import java.util.ArrayList;

public enum CitySpecialty
{
	INVALID, PRODUCTION_RESOURCE(1), INCREASE_CONSTRUCTION_SPEED, INCREASE_STUDY_SPEED, INCREASE_TRAIN_SPEED,
	INCREASE_MANUFACTURE_SPEED, INCREASE_CRAFT_SPEED, REDUCE_CONSTRUCTION_RESOURCE, REDUCE_STUDY_RESOURCE,
	REDUCE_TRAIN_RESOURCE, REDUCE_MANUFACTURE_RESOURCE, REDUCE_CRAFT_RESOURCE, INCREASE_MONSTER_REWARD,
	INCREASE_MAX_DEFENSIVE_UNIT, INCREASE_MAX_DEFENSE_TROOP, INCREASE_STORAGE_AMOUNT,
	PROTECT_SILVER, PREVENT_SCOUT, INCREASE_MARCH_COUNT, INCREASE_MARCH_SPEED, INCREASE_HERO_BATTLE_EXP;

	static
	{
		DataRegistry.register(new CitySpecialtyLoader());
	}

	private int value;
	String iconKey;
	NumberUnit unit;
	/**
	 * The list index equals the entry's tier number, as placed by the loader.
	 */
	ArrayList<CitySpecialtyEntry> tiers;

	CitySpecialty()
	{
		value = 0;
	}

	CitySpecialty(int value)
	{
		this.value = value;
	}

	/**
	 * Adds interval once for each level above 1, clamping a negative product to 0. Default 5 and
	 * interval 2 give 11 at level 4, and 5 at level 1 or below.
	 */
	public int valueAt(int tier, int level)
	{
		CitySpecialtyEntry entry = tiers.get(tier);
		int base = entry.defaultValue;
		return base + Math.max(0, entry.interval * (level - 1));
	}

	public int maxLevelAt(int tier)
	{
		return tiers.get(tier).maxLevel;
	}

	public String getName(int tier)
	{
		return Localizer.translate("citySpecialty", String.format("%s.name", tiers.get(tier).textKey));
	}

	public String getNameWithLevel(int tier, int level)
	{
		return Localizer.translate("citySpecialty", String.format("%s.name", tiers.get(tier).textKey)) +
				MessageFormat.format("(Lv{0}/{1})", level, maxLevelAt(tier));
	}

	public String getDescription(int tier, int level)
	{
		return Localizer.translate("citySpecialty", String.format("%s.desc", tiers.get(tier).textKey),
				NumberUnit.format(unit, valueAt(tier, level)));
	}

	/**
	 * Same text as getNameWithLevel, with the current level wrapped in a green font tag.
	 */
	public String getNameWithLevelHtml(int tier, int level)
	{
		return Localizer.translate("citySpecialty", String.format("%s.name", tiers.get(tier).textKey)) +
				MessageFormat.format("(Lv<font color=\"#00FF00\">{0}</font>/{1})", level, maxLevelAt(tier));
	}

	public String getDescriptionHighlighted(int tier, int level)
	{
		int amount = valueAt(tier, level);
		String text = MessageFormat.format("<font color=\"#00FF00\">{0}</font>", NumberUnit.format(unit, amount));
		return Localizer.translate("citySpecialty", String.format("%s.desc", tiers.get(tier).textKey), text);
	}

	/**
	 * Unlike the tier methods, this keys the text by the constant's name and formats the given
	 * value rather than a computed one.
	 */
	public String getDescriptionFor(int value)
	{
		return Localizer.translate("citySpecialty", String.format("%s.desc", this), NumberUnit.format(unit, value));
	}

	public String getIconPath()
	{
		return String.format("images_ext/heroSkill_icon/%s.jpg", iconKey);
	}
}
