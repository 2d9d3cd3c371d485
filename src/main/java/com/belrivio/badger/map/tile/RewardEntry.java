/*
 * Holds one reward-page row, tied to its ThroneRewardPage. Each constructor sets only its own
 * fields, so the others keep the defaults 0 or false.
 */
package com.belrivio.badger.map.tile;

class RewardEntry {
    final ThroneRewardPage page;
    public int rangeStart;
    public int rangeEnd;
    public boolean flag;
    public int amount;

    public RewardEntry(ThroneRewardPage page, boolean flag, int amount) {
        this.page = page;
        this.flag = flag;
        this.amount = amount;
    }

    public RewardEntry(ThroneRewardPage page, int rangeStart, int rangeEnd) {
        this.page = page;
        this.rangeStart = rangeStart;
        this.rangeEnd = rangeEnd;
    }
}
