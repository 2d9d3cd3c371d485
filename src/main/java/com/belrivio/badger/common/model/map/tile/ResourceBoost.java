/*
 * Raw plantation definition: cooldown, amount, resource type and boost. getRecoveryTime scales
 * amount by 3600 over cooldown, rounding up, so amount 1000 with cooldown 2000 gives 1800. A
 * cooldown of zero or less gives 0.
 */
package com.belrivio.badger.common.model.map.tile;

import com.belrivio.badger.common.ResourceType;
import com.belrivio.badger.common.model.RawDataStructure;
import com.belrivio.badger.common.serialization.BadgerUtils;

public class ResourceBoost implements RawDataStructure {

    public int cooldown;

    public int amount;

    public ResourceType resourceType;

    public int boost;

    public ResourceBoost() {
    }

    public int getRecoveryTime() {
        return cooldown <= 0 ? 0 : BadgerUtils.scaleCeil(amount, 3600, cooldown);
    }

    public int getBoost() {
        return this.boost;
    }
}
