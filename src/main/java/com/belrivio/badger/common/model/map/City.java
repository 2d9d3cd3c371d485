package com.belrivio.badger.common.model.map;

import com.belrivio.badger.common.model.CityBuildingType;
import com.belrivio.badger.common.model.DataRegistry;
import com.belrivio.badger.common.model.alliance.Alliance;
import com.belrivio.badger.common.model.item.ItemEffect;
import com.belrivio.badger.common.model.player.PlayerProfile;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.common.serialization.SerializedName;

/**
 * A player profile for a city on the map, extended with fortress level, power, protection level
 * and a flag, all taken from a PlayerState on load. The static block registers a CityDataLoader,
 * which fills the shared cityData array that getImageKey indexes by fortress level.
 */
public class City extends PlayerProfile {

	/**
	 * Filled and sorted by CityDataLoader, so that entry i has level i + 1.
	 */
	static CityData[] cityData;

	@SerializedName(value = "clv")
	private int fortressLevel;
	@SerializedName(value = "pow")
	private int power;
	@SerializedName(value = "prot")
	private int protectLevel;

	@SerializedName(value = "flag")
	private int flag;

	static {
		DataRegistry.register(new CityDataLoader());
	}

	@Override
	public void load(PlayerState state, Alliance alliance) {
		// The superclass loads first, then this class copies the city values; flag is reset to 0
		// on every load.
		super.load(state, alliance);
		this.fortressLevel = state.getCity().getBuildingLevel(CityBuildingType.FORTRESS);
		this.power = state.getGame().getPower();
		this.protectLevel = state.getCity().getBuffValue(ItemEffect.PROTECT_CITY);
		clearFlag(state);
	}

	private void clearFlag(PlayerState state) {
		this.flag = 0;
	}

	public int getFortressLevel() {
		return fortressLevel;
	}

	public int getProtectLevel() {
		return protectLevel;
	}

	public boolean isBelowProtectLevel(int fortressLevel) {
		// The parameter shadows the field, so this compares the given level against the stored
		// protection level.
		return fortressLevel < protectLevel;
	}

	public String getImageKey() {
		// Level 0 shares the image of level 1; otherwise level n reads entry n - 1, so level 3
		// reads cityData[2].
		return fortressLevel == 0? cityData[0].imageKey: cityData[fortressLevel - 1].imageKey;
	}

}
