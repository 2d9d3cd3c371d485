/*
 * Holds one alliance slot: the resource type that owns it, and a rank that always starts at 0.
 */
package com.belrivio.badger.alliance;

import com.belrivio.badger.common.ResourceType;

public class AllianceSlot {

    public ResourceType owner;
    public int rank;

    public AllianceSlot(ResourceType owner) {
        this.owner = owner;
        this.rank = 0;
    }
}
