/*
 * Server list reply: full ServerInfo entries under key s and short ServerSummary entries under key
 * u.
 */
package com.belrivio.badger.common.model.server;

import com.belrivio.badger.common.serialization.ListItem;
import com.belrivio.badger.common.serialization.SerializedName;

import java.util.ArrayList;

public class ServerListResponse {
    @ListItem(ServerInfo.class)
    @SerializedName(value = "s")
    public ArrayList<ServerInfo> servers;
    @ListItem(ServerSummary.class)
    @SerializedName(value = "u")
    public ArrayList<ServerSummary> summaries;
}
