/*
 * Enumerates city building kinds and answers each kind's id, resource, fortress level and info
 * link from the BuildingProperty row that BuildingPropertyLoader attaches. Registering the loader
 * in the static block ties data loading to first use of the enum.
 */
package com.belrivio.badger.common.model;

import com.belrivio.badger.common.ResourceType;
import com.belrivio.badger.common.i18n.Localizer;

import java.util.Locale;

public enum CityBuildingType {
	FORTRESS,
	STORAGE,
	ACADEMY,
	KNIGHT_HALL,
	FORGE,
	EMBASSY,
	MARKET,
	BATTLE_STATION,
	BARRACK,
	MERCENARY,
	MUSTER_FIELD,
	TRAPPER_YARD,
	WALL,
	WATCHTOWER,
	TEMPLE,
	TAVERN,
	BANK,
	CARNIVAL,
	HOUSE,
	FARM,
	LUMBER_MILL,
	QUARRY,
	MINE,
	;

	static {
		DataRegistry.register(new BuildingPropertyLoader());
	}

	/**
	 * Set only by BuildingPropertyLoader; until data is loaded it is null and every getter that
	 * reads it throws.
	 */
	BuildingProperty property;

	/**
	 * Ids are grouped by hundreds, so 1234 becomes group 1200, whose registered row gives the
	 * type.
	 */
	public static CityBuildingType fromId(int id) {
		int groupId = id/100 * 100;
		BuildingProperty property = (BuildingProperty) DataRegistry.getById(groupId);
		return property.type;
	}

	public int getId() {
		return property.id;
	}

	public ResourceType getResource() {
		return property.resource;
	}

	public boolean hasResource() {
	    return property.resource != null;
    }

	public int getActiveFortressLevel() {
        return property.activeFortressLevel;
    }

	/**
	 * Compares hundreds only, so 1299 and 1200 fall in the same group.
	 */
	public boolean isSameGroup(int id) {
		return id/100 == property.id/100;
	}

	public String getLocalizedName() {
		return Localizer.translate("enum", String.format("BuildingType.%s.name", this.name()));
	}

	public String getInfoUrl() {
		return property.hasInfo ? Localizer.translate("url", String.format(Locale.ROOT, "%s", this.name().toLowerCase())) : null;
	}

	public boolean hasInfo() {
		return property.hasInfo;
	}
}
