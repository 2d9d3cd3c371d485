/*
 * Holds the TroopStack of a reinforcement mail, read from the tg key.
 */
package com.belrivio.badger.common.model.mail;

import com.belrivio.badger.common.model.army.TroopStack;
import com.belrivio.badger.common.serialization.SerializedName;

public class TileGroupInfo {
    @SerializedName("tg")
    public TroopStack tileGroup;
}
