/*
 * Reference to a typed object with a count, resolving its display data by id range.
 */
package com.belrivio.badger.common.model;

import com.belrivio.badger.common.model.item.Item;
import com.belrivio.badger.common.model.modifier.HeroData;
import com.belrivio.badger.common.serialization.SerializedName;

public class ObjectRef {

    @SerializedName(value = "r")
    public int typeId;

    @SerializedName(value = "c")
    public int count;

    /**
     * Ids in DataRegistry's second range resolve through HeroData; others resolve through Item.
     */
    public boolean isBuilding() {
        return DataRegistry.isSecondRange(typeId);
    }

    private Displayable resolve() {
        return isBuilding() ? HeroData.getById(typeId) : Item.getItem(typeId);
    }

    /**
     * Each getter resolves again on every call.
     */
    public String getIconPath()
    {
        return resolve().getIconPath();
    }

    public String getName()
    {
        return resolve().getName();
    }

    public String getInfoUrl()
    {
        return resolve().getInfoUrl();
    }
}
