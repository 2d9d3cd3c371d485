package com.belrivio.badger.common.model.map;

import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.common.model.DataRegistry;
import com.belrivio.badger.common.model.Resources;

/**
 * Terrain kinds whose detail data is attached by TerrainLoader, which the static block registers.
 * The interaction flag, tile image and boost all read that data. Each constant builds its tile
 * image path once and caches it.
 */
public enum Terrain {
	SEA, PLAINS, FOREST, DESERT, BARREN, VOLCANIC;
	
	static {
		DataRegistry.register(new TerrainLoader());
	}

	TerrainData data;
	private String tileImagePath;

	public int getIndex() {
		return ordinal();
	}

	public boolean isInteractive() {
		return this.data.interaction;
	}

	public String getName() {
		return Localizer.translate("terrain", String.format("%s.name", this.toString().toLowerCase()));
	}

	public String getMinimapIcon() {
		// SEA has no case here, so it returns null.
		switch(this) {
		case PLAINS:	return "images_ext/icon/mark_minmap_food.png";
		case FOREST:	return "images_ext/icon/mark_minmap_wood.png";
		case DESERT:	return "images_ext/icon/mark_minmap_stone.png";
		case BARREN:	return "images_ext/icon/mark_minmap_iron.png";
		case VOLCANIC:	return "images_ext/icon/mark_minmap_silver.png";
		}
		return null;
	}

	public String getTileImage() {
		if(tileImagePath == null) {
			// Land terrains use the _02 variant of the image key, and SEA uses the plain key.
			if(this != SEA) {
				tileImagePath = String.format("images_ext/map/world_tile/%s_02.jpg", data.imageKey);
			}
			else {
				tileImagePath = String.format("images_ext/map/world_tile/%s.jpg", data.imageKey);
			}
		}
		return tileImagePath;
	}

	public Resources getBoost() {
		return this.data.boost;
	}
}
