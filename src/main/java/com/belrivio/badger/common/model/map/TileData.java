/*
 * Per-cell value plus per-player cost arrays, read from JSON keys v, c and cu. Getters return 0
 * when an array is missing or shorter than the player index. setCost writes a cost and clears that
 * player's cumulative cost, while setCosts writes both and expects both arrays present. copyFrom
 * shares the template's arrays rather than copying them, so writes through either object show in
 * both.
 */
package com.belrivio.badger.common.model.map;

import com.belrivio.badger.common.serialization.SerializedName;

public class TileData {
    @SerializedName("v")
    private int value;

    @SerializedName("c")
    private int[] costs;

    @SerializedName("cu")
    private int[] cumulativeCosts;

    public int getValue() {
        return value;
    }

    public int getCost(int playerId) {
        if (costs == null || costs.length <= playerId) {
            return 0;
        }
        return costs[playerId];
    }

    public int getCumulativeCost(int playerId) {
        if (cumulativeCosts == null || cumulativeCosts.length <= playerId) {
            return 0;
        }
        return cumulativeCosts[playerId];
    }

    public void setCost(int playerId, int cost) {
        if (costs != null) {
            costs[playerId] = cost;
        }
        if (cumulativeCosts != null) {
            cumulativeCosts[playerId] = 0;
        }
    }

    public void copyFrom(TileData template) {
        this.value = template.value;
        this.costs = template.costs;
        this.cumulativeCosts = template.cumulativeCosts;
    }

    public void setCosts(int playerId, int cost, int cumulativeCost) {
        this.costs[playerId] = cost;
        this.cumulativeCosts[playerId] = cumulativeCost;
    }
}
