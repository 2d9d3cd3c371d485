/*
 * Orders ServerInfo entries by ascending server id, casting both raw arguments; ids 3 and 7 give 3
 * - 7 = -4, so 3 sorts first.
 */
package com.belrivio.badger.server.ui;

import com.belrivio.badger.common.model.server.ServerInfo;

import java.util.Comparator;

class ServerIdComparator implements Comparator {
    final ServerListController controller;

    ServerIdComparator(ServerListController controller) {
        this.controller = controller;
    }

    @Override
    public int compare(Object o1, Object o2) {
        return this.compareById((ServerInfo) o1, (ServerInfo) o2);
    }

    public int compareById(ServerInfo s1, ServerInfo s2) {
        return s1.serverId - s2.serverId;
    }
}
