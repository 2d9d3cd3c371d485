/*
 * Base for player models, holding an int id serialized under the name _id.
 */
package com.belrivio.badger.common.model;

import com.belrivio.badger.common.serialization.SerializedName;

public abstract class PlayerBase extends TrackingModel {

    @SerializedName(value = "_id")
    protected int id;

    public int getId() {
        return id;
    }
}
