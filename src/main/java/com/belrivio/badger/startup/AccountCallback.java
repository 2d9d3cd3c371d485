package com.belrivio.badger.startup;

import com.belrivio.badger.common.model.server.ServerInfo;

/**
 * Passes server info to the connect step. Errors raise the server loading alert.
 */
class AccountCallback extends ServerErrorCallback<ServerInfo> {
    final ServerConnectStep owner;

    AccountCallback(ServerConnectStep owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(ServerInfo serverInfo) {
        owner.handleServerInfo(serverInfo);
    }
}
