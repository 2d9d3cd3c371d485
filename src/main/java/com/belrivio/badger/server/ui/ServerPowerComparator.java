/*
 * Orders ServerInfo entries by descending otherCount, casting both raw arguments; counts 40 and 90
 * give 90 - 40 = 50, so the 90 server sorts first.
 */
package com.belrivio.badger.server.ui;

import com.belrivio.badger.common.model.server.ServerInfo;

import java.util.Comparator;

class ServerPowerComparator implements Comparator {
    final ServerListController controller;

    ServerPowerComparator(ServerListController controller) {
        this.controller = controller;
    }

    @Override
    public int compare(Object o1, Object o2) {
        return this.compareByRank((ServerInfo) o1, (ServerInfo) o2);
    }

    public int compareByRank(ServerInfo s1, ServerInfo s2) {
        return s2.otherCount - s1.otherCount;
    }
}
