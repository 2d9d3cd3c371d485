/*
 * Holds the city's building slots, sorted by y at load, and finds a slot for a building type or a
 * free resource slot for a new construction. Positions and levels come from JSON; unlocking
 * depends on the player's fortress level, or VIP level for the bank.
 */
package com.belrivio.badger.common.model;

import com.belrivio.badger.common.model.bonus.VipAdvantage;
import com.belrivio.badger.common.model.player.PlayerState;

import java.util.Locale;

public class CityField implements Displayable {

	/**
	 * Filled and sorted by y in CityFieldLoader, so scans below visit fields in y order.
	 */
	static CityField[] cityFields;

	static {
		DataRegistry.register(new CityFieldLoader());
	}

	private int id;
	private float width, height;
	float y;
	private float x;
	private int level;
	private boolean resourceField;
	private CityBuildingType buildingType;

	/**
	 * Returns the first field of this type, else field 62007 if present, else a blank field.
	 */
	public static CityField findByBuildingType(CityBuildingType type) {
		CityField result = new CityField(); //fallback
		for (CityField c : cityFields) {
			if (c.getId() == 62007) // field 62007 replaces the fallback
				result = c;
			if (c.buildingType == type)
				return c;
		}
		return result;
	}

	/**
	 * Returns null when no free resource field exists or the requested field is not a resource
	 * field.
	 */
	public static CityField findAvailableFor(PlayerState state, int requestedFieldId) {
		CityField cityField = null;
		if (requestedFieldId == 0 || state.getCity().getBuilding(requestedFieldId) != null) {
			// pick the free resource field closest to the requested id
			for (CityField c : cityFields) {
				if (c.resourceField && state.getCity().getBuilding(c.getId()) == null && (!state.getCity().getConstruction().isInProgress() || state.getCity().getConstruction().getBuildingId() != c.getId())) {
					if (cityField == null) {
						cityField = c;
					} else {
						// Keeps the field whose id is nearest the requested id; on a tie the
						// strict comparison keeps the earlier field in y order. With a request of
						// 0 and positive ids, this picks the lowest id.
						if (Math.abs(cityField.getId() - requestedFieldId) > Math.abs(c.getId() - requestedFieldId)) {
							cityField = c;
						}
					}
				}
			}
		} else {
			// Assumes the id is registered, since the result is read right away.
			cityField = getById(requestedFieldId);
			if (!cityField.resourceField) {
				cityField = null;
			}
		}
		return cityField;
	}

	public static CityField[] getCityFields() {
		return cityFields;
	}

	public static CityField getById(int id) {
		return (CityField) DataRegistry.getById(id);
	}

	@Override
	public int getId() {
		return id;
	}

	@Override
	public String getName() {
		// For id 62007 this gives "Field #62007".
		return String.format(Locale.ROOT, "Field #%d", id);
	}

	@Override
	public String getInfoUrl() {
		return null;
	}

	@Override
	public String getIconPath() {
		return null;
	}

	public float getWidth() {
		return width;
	}

	public float getHeight() {
		return height;
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}

	public int getLevel() {
		return level;
	}

	public boolean isUnlockedFor(PlayerState player) {
		if (buildingType == CityBuildingType.BANK) {
			return player.getGame().getVipLevel() >= VipAdvantage.BANK_ACTIVATION_VIP_LEVEL;
		}
		// A field needs a fortress at least as high as its own level.
		return level <= player.getCity().getBuildingLevel(CityBuildingType.FORTRESS);
	}

	public boolean isResourceField() {
		return resourceField;
	}

	public CityBuildingType getBuildingType() {
		return buildingType;
	}
}
