/*
 * A map position that adds only a scene name.
 */
package com.belrivio.badger.common.model.mapobject;

import com.belrivio.badger.common.serialization.SerializedName;

public class NamedMapObject extends MapPosition{
    @SerializedName(value = "scnm")
    public String sceneName;

}
