/*
 * Per-level city limits, loaded into a static table by CityPropertyLoader through the static
 * registration.
 */
package com.belrivio.badger.common.model.player;

import com.belrivio.badger.common.model.DataRegistry;
import com.belrivio.badger.common.model.IdentifiedData;

public class CityProperty implements IdentifiedData
{
	static
	{
		DataRegistry.register(new CityPropertyLoader());
	}

	static CityProperty[] cityProperties;

	/**
	 * Levels are 1-based, so level 1 reads index 0; anything outside 1..length throws
	 * IllegalArgumentException.
	 */
	public static CityProperty forLevel(int level)
	{
		if(level < 1 || level > cityProperties.length)
			throw new IllegalArgumentException();
		return cityProperties[level - 1];
	}

	public int resourceFields;
	public int level;
	public int maxResourceBuilding;
	public int maxResourceAmount;

	@Override
	public int getId()
	{
		return level;
	}
}
