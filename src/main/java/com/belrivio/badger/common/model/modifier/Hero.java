/*
 * Models a player's hero: template id, level, experience, state, specialty levels, equipment, and
 * lock and advisor flags. Per-rank, per-level tables in HeroData supply experience thresholds,
 * prices and boosts, and the template is fetched lazily from HeroData by metaId. Mutators record
 * changed fields through the TrackingModel mark methods with PlayerDataKey keys. The bonus cache
 * is dropped on copy and whenever the level changes.
 */
package com.belrivio.badger.common.model.modifier;

import com.belrivio.badger.common.UncheckedException;
import com.belrivio.badger.common.model.PlayerDataKey;
import com.belrivio.badger.common.model.TrackingModel;
import com.belrivio.badger.common.model.battle.BattleSpecialty;
import com.belrivio.badger.common.model.equipment.EquipmentInstance;
import com.belrivio.badger.common.model.equipment.Specialty;
import com.belrivio.badger.common.model.event.EventLogger;
import com.belrivio.badger.common.model.event.Identified;
import com.belrivio.badger.common.model.player.CitySpecialty;
import com.belrivio.badger.common.serialization.BadgerUtils;
import com.belrivio.badger.common.serialization.Flags;
import com.belrivio.badger.common.serialization.SerializedName;

import java.util.HashMap;

public class Hero extends TrackingModel implements Cloneable {
	/**
	 * Template resolved from metaId on the first getData call.
	 */
	@Flags private HeroData data;
	@SerializedName(value="id") private int heroId;
	@SerializedName(value="meta") private int metaId;
	@SerializedName(value="lv") private int level;
	@SerializedName(value= "exp") private int experience;
	/**
	 * Ordinal of HeroState; state below is derived from it.
	 */
	@SerializedName(value="sta") private int stateIndex;
	/**
	 * Filled from stateIndex on the first getState call.
	 */
	@Flags private HeroState state;
	@Flags private HashMap<BattleSpecialty, Integer> bonusCache;

	@SerializedName(value="csl") private int citySpecialtyLevel;
	@SerializedName(value="bsl") private int battleSpecialtyLevel;

	@SerializedName(value="wp") private EquipmentInstance weapon;
	@SerializedName(value="am") private EquipmentInstance armor;

	@SerializedName(value="lo") private boolean locked;
	@SerializedName(value="a") private boolean advisor;

	@Override
	public Object clone() {
		// Cloning goes through copy, so every copy starts without a bonus cache.
		return this.copy();
	}

	public static Hero create(int metaId, int level) {
		Hero hero = new Hero();
		hero.metaId = metaId;
		// metaId must be set before getRank, which resolves the template from it.
		hero.level = level;
		// Starts the hero with exactly the threshold stored at level - 1 for its rank, so level
		// must be at least 1 or the table index is -1.
		hero.experience = HeroData.getHeroXp(hero.getRank(), level - 1);
		return hero;
	}

	public Hero() {
	}

	public Hero(int heroId, int metaId) {
		this.heroId = heroId;
		this.metaId = metaId;
		// Starts at the template's base level with zero experience and both specialty levels at 1,
		// with equipment built from the template's weapon and armor ids.
		level = getData().getBaseLevel();
		experience = 0;
		stateIndex = 0;
		citySpecialtyLevel = 1;
		battleSpecialtyLevel = 1;
		weapon = EquipmentInstance.create(getData().getWeaponId());
		armor = EquipmentInstance.create(getData().getArmorId());
	}

	public final Hero copy() {
		Hero hero;
		try {
			hero = (Hero) super.clone();
		} catch (CloneNotSupportedException e) {
			// Wraps the checked exception so copy and clone need no throws clause.
			throw new UncheckedException(e);
		}
		hero.bonusCache = null;
		return hero;
	}

	public int getHeroId() {
		return heroId;
	}

	public HeroData getData() {
		if (this.data == null) {
			// A null from HeroData.getById is not cached and is looked up again on the next call.
			this.data = HeroData.getById(this.metaId);
		}
		return this.data;
	}

	public int getMetaId() {
		return this.metaId;
	}

	public int getRank() {
		return this.getData().getRank();
	}

	public int getLevel() {
		return this.level;
	}

	public int getMaxLevel() {
		return this.getData().getMaxLevel();
	}

	public int getXpRequired() {
		return HeroData.getHeroXp(this.getRank(), this.getLevel());
	}

	/**
	 * The total number of heroXp required to reach the requested level, where
	 * the amount must have been reached before the lvl-1.
	 */
	public int getPreviousLevelXp() {
		return HeroData.getHeroXp(this.getRank(), this.getLevel() - 1);
	}

	public float getLevelProgress() {
		int xpRequired = this.getXpRequired();
		int previousLevelXp = this.getPreviousLevelXp();
		// Fraction of the current level done, e.g. previous threshold 100, next 300, experience
		// 200 gives (200-100)/(300-100) = 0.5; capped at 1 once experience passes the next
		// threshold.
		return Math.min((float) (this.experience - previousLevelXp) / (xpRequired - previousLevelXp), 1f);
	}

	public int getXpInLevel() {
		return this.experience - this.getPreviousLevelXp();
	}

	public int getXpSpan() {
		return this.getXpRequired() - this.getPreviousLevelXp();
	}

	public EquipmentInstance getWeaponItem() {
		return weapon;
	}

	public EquipmentInstance getArmorItem() {
		return armor;
	}

	public int getSellPrice() {
		return HeroData.getSellPrice(this.getRank(), this.getLevel());
	}

	public int getUpgradePrice() {
		return HeroData.getUpgradePrice(this.getRank(), this.getLevel());
	}

	public boolean canEvolve() {
		// Requires idle state, level exactly equal to the template's max level, and rank below the
		// template's max rank.
		return isAvailable() &&
				this.level == this.getData().getMaxLevel() &&
				getRank() < this.getData().getMaxRank();
	}

	public boolean isMaxLevel() {
		return level >= this.getMaxLevel();
	}

	public String getName() {
		return getData().getName();
	}

	public HeroState getState() {
		if (this.state == null) {
			// stateIndex must be 0 or 1, the ordinals of the two HeroState values.
			this.state = HeroState.values()[this.stateIndex];
		}
		return this.state;
	}

	public String getMarchIconPath() {
		return isMarching() ? "images_ext/icon/mark_march.png" : null;
	}

	public void setState(HeroState state) {
		this.state = state;
		this.stateIndex = state.getIndex();
		this.markAll(PlayerDataKey.stateID);
	}

	public boolean isIdle() {
		return getState() == HeroState.IDLE;
	}

	public boolean isMarching() {
		return getState() == HeroState.MARCHING;
	}

	public boolean isAvailable() {
		// Same test as isIdle: only IDLE heroes count as available.
		return getState() == HeroState.IDLE;
	}

	public boolean isConsumable() {
		// True unless marching or at or above max level; being idle is not otherwise required.
		return !isMarching() && !isMaxLevel();
	}

	public void copyLevelFrom(final Hero srcHero) {
		// The cache is dropped only when the level really changes.
		if (this.level != srcHero.level) {
			bonusCache = null;
		}
		this.experience = srcHero.experience;
		this.level = srcHero.level;
		this.markAllPair(PlayerDataKey.exp, PlayerDataKey.level);
	}

	@SuppressWarnings("unused")
	public int getApBoost() {
		return HeroData.getApBoost(this.getRank(), this.level);
	}

	@SuppressWarnings("unused")
	public int getHpBoost() {
		return HeroData.getHpBoost(this.getRank(), this.level);
	}

	public CitySpecialty getCitySpecialty() {
		return this.getData().getCitySpecialty();
	}

	public int getCitySpecialtyTier() {
		return this.getData().getCitySpecialtyTier();
	}

	public int getCitySpecialtyValue() {
		CitySpecialty specialty = this.getCitySpecialty();
		// Reads the data field directly; it is already resolved because getCitySpecialty has just
		// called getData. A template without a city specialty gives 0.
		return specialty == null ? 0 : specialty.valueAt(data.getCitySpecialtyTier(), citySpecialtyLevel);
	}

	@SuppressWarnings("unused")
	public int getCitySpecialtyLevel() {
		return citySpecialtyLevel;
	}

	public BattleSpecialty getBattleSpecialty() {
		return this.getData().getBattleSpecialty();
	}

	public int getBattleSpecialtyTier() {
		return this.getData().getBattleSpecialtyTier();
	}

	public int getBattleSpecialtyLevel() {
		return battleSpecialtyLevel;
	}

	@SuppressWarnings("WeakerAccess")
	public boolean isLocked() {
		return locked;
	}

	public void setLocked(boolean shouldLock) {
		locked = shouldLock;
		this.markAll(PlayerDataKey.locked);
	}

	public boolean isAdvisor() {
		return advisor;
	}

	public void setAdvisor(boolean state) {
		advisor = state;
		this.markAll(PlayerDataKey.advisor);
	}

	public int getCompatibility(Hero hero2) {
		return Math.min(getData().getBaseXp() + this.experience / 2, 100);
	}

	public int getBonus(Specialty specialty) {
		int bonus = 0;
		// Sums the specialty's stats from armor and weapon, so both must be non-null.
		bonus += this.getArmorItem().sumStatsOfType(specialty);
		bonus += this.getWeaponItem().sumStatsOfType(specialty);
		return bonus;
	}

	public boolean gainExperience(Identified player, int value) {
		int maxLevel = this.getMaxLevel();
		// absMaxXp is the threshold stored at the max level.
		int absMaxXp = HeroData.getHeroXp(this.getRank(), maxLevel);
		// Once both experience and level are capped, returns false without marking anything.
		if (this.experience >= absMaxXp && this.level >= maxLevel) {
			return false;
		}
		// Clamps the sum to absMaxXp, and the outer max keeps experience from falling, so a
		// negative value changes nothing; e.g. experience 90, value 50, cap 120 gives 120.
		this.experience = Math.max(this.experience, Math.min(this.experience + value, absMaxXp));
		this.markAll(PlayerDataKey.exp);
		// Levels up only when experience reaches the threshold stored at the current level.
		if (this.level < maxLevel && this.experience >= this.getXpRequired()) {
			int requiredXp = this.experience;
			int maxIndex = maxLevel + 1;
			// Searches the rank's rows from the current level up to maxLevel + 1, comparing heroXp
			// against experience + 1.
			int index = HeroData.findLevelForXp(this.getRank(), requiredXp, this.level, maxIndex);
			// a negative search result encodes the insertion point
			if (index < 0) {
				index = ~index;
			}
			// Clamps so the level never exceeds the template's max even when the search lands on
			// maxLevel + 1.
			this.level = Math.min(index, maxLevel);
			this.markAll(PlayerDataKey.level);
			// The cache reset and level-up event happen only on this path, and true reports that
			// the level changed.
			this.bonusCache = null;
			EventLogger.logHeroLevelUp(player, this);
			return true;
		}
		return false;
	}

	public void upgradeSpecialty(int citySpecialtyDelta, int battleSpecialtyDelta) {
		// Each specialty level grows by its delta but is capped at the maximum for the template's
		// tier; both specialties must be non-null and both keys are marked even for a zero delta.
		citySpecialtyLevel = Math.min(citySpecialtyLevel + citySpecialtyDelta,
				this.getCitySpecialty().maxLevelAt(this.getCitySpecialtyTier()));
		markAll(PlayerDataKey.citySpecialtyLevel);
		battleSpecialtyLevel = Math.min(battleSpecialtyLevel + battleSpecialtyDelta,
				this.getBattleSpecialty().getMaxLevel(this.getBattleSpecialtyTier()));
		markAll(PlayerDataKey.battleSpecialtyLevel);
	}
}
