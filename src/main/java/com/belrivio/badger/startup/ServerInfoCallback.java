/*
 * Passes the returned server info to ServerConnectStep.handleServerInfo; errors go through the
 * base loading alert.
 */
package com.belrivio.badger.startup;

import com.belrivio.badger.common.model.server.ServerInfo;

class ServerInfoCallback extends ServerErrorCallback<ServerInfo> {
    final ServerConnectStep owner;

    ServerInfoCallback(ServerConnectStep owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(ServerInfo serverInfo) {
        owner.handleServerInfo(serverInfo);
    }
}
