/*
 * Holds a hero template read from data and the static tables shared by all heroes. HeroLoader,
 * registered by the static initializer, fills commons with per-rank, per-level HeroValue rows, the
 * heroes array, and heroPortraitList indexed by template id modulo 1000. The static lookups index
 * commons as [rank][level] directly, so values outside the loaded bounds throw. Display strings
 * come from Localizer using the template key.
 */
package com.belrivio.badger.common.model.modifier;

import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.common.model.DataRegistry;
import com.belrivio.badger.common.model.Displayable;
import com.belrivio.badger.common.model.TroopType;
import com.belrivio.badger.common.model.battle.BattleSpecialty;
import com.belrivio.badger.common.model.player.CitySpecialty;
import com.belrivio.badger.common.serialization.BadgerUtils;
import com.belrivio.badger.common.serialization.BiComparator;

import java.text.MessageFormat;
import java.util.ArrayList;

public class HeroData implements Displayable {
	/**
	 * Index 0 stands for no portrait; other slots hold template keys.
	 */
	static ArrayList<String> heroPortraitList;
	static HeroData [] heroes;
	/**
	 * Indexed [rank][level]; after loading every cell is non-null, with absent rows left at
	 * default values.
	 */
	static HeroValue [][] commons;

	private static BiComparator<HeroValue, Integer> xpComparator = new HeroXpComparator();

	int id;

	private TroopType type;
	private String key;
	private int rank;
	private int maxRank;
	private int nextRankId;
	private int baseLevel;
	private int maxLevel;

	private int powerInterval;
	private int power;

	private int baseXp;
	private CitySpecialty citySpecialty;
	private int citySpecialtyTier;
	private BattleSpecialty battleSpecialty;
	private int battleSpecialtyTier;

	private int weaponId;
	private int armorId;

	public static HeroData getById(int id) { return (HeroData) DataRegistry.getById(id); }

	public static int findLevelForXp(int rank, int xp, int lower, int upper) {
		// The raw search result is returned unchanged; Hero.gainExperience turns a negative result
		// into a level by bitwise complement.
		return BadgerUtils.binarySearch(commons[rank], xp + 1, lower,
				upper, xpComparator);
	}

	public static int getHeroXp(int rank, int level) { return commons[rank][level].heroXp; }

	public static int getSellPrice(int rank, int level) { return commons[rank][level].sellPrice; }

	public static int getUpgradePrice(int rank, int level) { return commons[rank][level].upgradePrice; }

	public static int getApBoost(int rank, int level) { return commons[rank][level].apBoost; }

	public static int getHpBoost(int rank, int level) { return commons[rank][level].hpBoost; }

	public static String buildPortraitPath(String imageId) {
		return "images_ext/heroes/" + imageId + ".jpg";
	}

	public static String getPortraitPathByIndex(int i) {
		// Index 0 means the hero has no portrait.
		if (i == 0) {
			return null;
		}
		return buildPortraitPath(heroPortraitList.get(i));
	}

	public static int findPortraitIndex(String path) {
		if (path != null) {
			// Scans from index 1 and returns the first slot whose key occurs in path, or 0 when
			// path is null or nothing matches.
			for (int i = 1, length = heroPortraitList.size(); i < length; ++i) {
				if (path.contains(heroPortraitList.get(i))) {
					return i;
				}
			}
		}
		return 0;
	}

	@Override
	public int getId() { return id; }

	public String getKey() { return key; }

	public TroopType getType() { return type; }

	public int getRank() { return rank; }

	public int getMaxRank() { return maxRank; }

	public int getNextRankId() { return nextRankId; }

	public int getBaseLevel() { return baseLevel; }

	public int getMaxLevel() { return maxLevel; }

	public int getBaseXp() { return baseXp; }

	public int getPower() {	return power; }

	public int getPowerInterval() { return powerInterval; }

	public int getWeaponId() { return weaponId; }

	public int getArmorId() { return armorId; }

	public CitySpecialty getCitySpecialty() { return citySpecialty; }

	public BattleSpecialty getBattleSpecialty() { return battleSpecialty; }

	public int getCitySpecialtyTier() { return citySpecialtyTier; }

	public int getBattleSpecialtyTier() { return battleSpecialtyTier; }

	@Override
	public String getName() { return Localizer.translate("hero", String.format("%s.name", key)); }

	@Override
	public String getInfoUrl() { return Localizer.translate("hero", String.format("%s.desc", key)); }

	@Override
	public String getIconPath() {
		// Same path layout as buildPortraitPath, using this template's key.
		return MessageFormat.format("images_ext/heroes/{0}.jpg", key);
	}

	public String getPortraitPath() {
		return getIconPath();
	}

	static {
		DataRegistry.register(new HeroLoader());
	}
}
