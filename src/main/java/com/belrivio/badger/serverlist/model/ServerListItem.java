/*
 * One server-list row: its kind, the server's info and a prosperity number; every kind except
 * SERVER is treated as a section header.
 */
package com.belrivio.badger.serverlist.model;

import com.belrivio.badger.common.model.server.ServerInfo;

public class ServerListItem {
  private ServerItemType type;
  private ServerInfo serverInfo;
  /**
   * The adapter shows this as a number when it is above zero, and as a dash otherwise.
   */
  private int prosperity;

  public ServerListItem(ServerItemType type, ServerInfo serverInfo, int prosperity) {
    this.type = type;
    this.serverInfo = serverInfo;
    this.prosperity = prosperity;
  }

  public boolean isSection() {
    return type != ServerItemType.SERVER;
  }

  public ServerItemType getType() {
    return type;
  }

  public ServerInfo getServerInfo() {
    return serverInfo;
  }

  public int getProsperity() {
    return prosperity;
  }
}
