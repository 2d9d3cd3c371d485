package com.belrivio.badger.common.model.server;

import com.belrivio.badger.common.serialization.SerializedName;

/**
 * Short server record carrying id, title and population.
 */
public class ServerSummary {
    @SerializedName(messagePack = "id")
    public int serverId;
    @SerializedName(messagePack = "t")
    public String title;
    @SerializedName(messagePack = "p")
    public int population;
}
