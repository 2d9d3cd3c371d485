/*
 * Holds an observed march's time and raw type number, and turns the number into a MarchType on
 * first request.
 */
package com.belrivio.badger.common.model.mail;

import com.belrivio.badger.common.model.army.MarchType;
import com.belrivio.badger.common.serialization.Flags;
import com.belrivio.badger.common.serialization.SerializedName;

public class MarchInfo {
    @SerializedName("time")
    public int time;
    @SerializedName("type")
    public int type;

    @Flags
    public MarchType marchType;

    public MarchType getMarchType() {
        // The conversion is delegated to MarchType.fromIndex and its result kept, so later calls
        // skip it.
        if (marchType == null)
            marchType = MarchType.fromIndex(type);
        return marchType;
    }
}
