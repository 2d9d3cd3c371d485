/*
 * Unit count with duration; the multiplier starts at 1.
 */
package com.belrivio.badger.common.model;

import com.belrivio.badger.common.serialization.SerializedName;

public class UnitCount {

    @SerializedName(value = "n")
    public int count;
    @SerializedName(value = "t")
    public int duration;
    @SerializedName(value = "w")
    public int multiplier = 1;
}
