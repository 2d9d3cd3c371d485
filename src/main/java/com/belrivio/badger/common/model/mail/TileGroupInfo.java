package com.belrivio.badger.common.model.mail;

import com.belrivio.badger.common.model.army.Army2;
import com.belrivio.badger.common.serialization.SerializedName;

/**
 * Body of reinforcement mails; the army is read from the "tg" key.
 */
public class TileGroupInfo {
    @SerializedName("tg")
    public Army2 tileGroup;
}
