package com.belrivio.badger.common.model.map;

import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.common.model.map.tile.TileRecord;
import com.belrivio.badger.common.model.map.tile.VillageSpecialty;
import com.belrivio.badger.common.model.player.PlayerProfile;
import com.belrivio.badger.common.serialization.BadgerUtils;
import com.belrivio.badger.common.serialization.Dictionary;
import com.belrivio.badger.common.serialization.Flags;
import com.belrivio.badger.common.serialization.SerializedName;

import java.util.HashMap;

/**
 * A map region with an id, an owner profile, and resource amounts keyed by a specialty's rounded
 * value. resolveState searches once for the first tribute specialty present in the amounts and
 * caches it in the flag fields. It then returns the matching TileRecord through resolveFor, which
 * adds the stored amount to the specialty's rounded value to form the record id.
 */
public class Region {

	@SerializedName(value = "id")
	private int regionId;
	@SerializedName(value = "oap")
	private PlayerProfile owner;
	@SerializedName(value = "v")
	@Dictionary(value = {Integer.class, Integer.class})
	private HashMap<Integer, Integer> resourceValues;

	@Flags
	private boolean resolved;
	@Flags
	private VillageSpecialty resolvedState;

	public String getName() {
		return Localizer.translate("region", "region" + regionId + ".name");
	}

	public int getResourceAmount(VillageSpecialty type) {
		// A missing key gives 0.
		return BadgerUtils.unboxOrZero(resourceValues.get(type.getRoundedValue()));
	}

	public TileRecord resolveState() {
		// The resolved flag stops the search from repeating when no tribute type was found.
		if(resolvedState == null && !resolved) {
			for (VillageSpecialty type : VillageSpecialty.values()) {
				if (type.isTribute() && resourceValues.containsKey(type.getRoundedValue())) {
					resolvedState = type;
					break;
				}
			}
			resolved = true;
		}
		return resolvedState == null? null: resolveFor(resolvedState);
	}

	public TileRecord resolveFor(VillageSpecialty boost) {
		int entry = getResourceAmount(boost);
		// A zero or missing amount gives null; otherwise amount 3 with rounded value 100 looks up
		// id 103.
		return entry == 0? null: TileRecord.findById(entry + boost.getRoundedValue());
	}

	public PlayerProfile getOwner() {
		return owner;
	}
}
