/*
 * Reduced server entry with only id, title and population, used as the summary list's element.
 */
package com.belrivio.badger.common.model.server;

import com.belrivio.badger.common.serialization.SerializedName;

public class ServerSummary {
    @SerializedName(value = "id")
    public int serverId;
    @SerializedName(value = "t")
    public String title;
    @SerializedName(value = "p")
    public int population;
}
