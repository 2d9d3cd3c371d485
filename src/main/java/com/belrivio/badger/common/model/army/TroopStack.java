/*
 * Holds one group of a single troop type: a count, an optional hero, a troop id with a lazily
 * resolved Troop, and a ready flag with an in-count, under the serialized names given. clone
 * delegates to refreshTracked, which copies through super.clone and then gives the copy its own
 * hero copy. COMPARATOR orders stacks by troop rank.
 */
package com.belrivio.badger.common.model.army;

import com.belrivio.badger.common.UncheckedException;
import com.belrivio.badger.common.model.TrackingModel;
import com.belrivio.badger.common.model.Troop;
import com.belrivio.badger.common.model.modifier.Hero;
import com.belrivio.badger.common.serialization.Flags;
import com.belrivio.badger.common.serialization.SerializedName;

import java.util.Comparator;

public class TroopStack extends TrackingModel {

	@SerializedName(value="cnt") private int count;
	@SerializedName(value="hero") private Hero hero;
	@SerializedName(value="tid") private int troopId;
	/**
	 * Cache filled from troopId by getTroopType when null.
	 */
	@Flags private Troop troop;
	/**
	 * Holds the item id from setReadyItem; zero means not ready.
	 */
	@SerializedName(value="i") private int readyFlag;
    @SerializedName(value="in") private int inCount;

    public static final Comparator<TroopStack> COMPARATOR = new SquadComparator();

		@Override
		public Object clone() {
        return refreshTracked();
    }

	public TroopStack() {
    }

    public TroopStack(Troop troop, int count) {
        this();
        troopId = troop.getId();
        this.troop = troop;
        this.count = count;
    }

    public TroopStack(Hero hero, int troopId, int count) {
        // Chains through the (troopId, count) constructor, so troop stays null until getTroopType
        // looks it up.
        this(troopId, count);
        this.hero = hero;
    }

    public TroopStack(int troopId, int count) {
        this();
        this.troopId = troopId;
        this.count = count;
    }

    // Copies this army; the hero is copied as well.
    public final TroopStack refreshTracked() {
        TroopStack result;
        try {
            result = (TroopStack) super.clone();
        } catch (CloneNotSupportedException e) {
            // Rethrown unchecked so clone callers need no try block.
            throw new UncheckedException(e);
        }

        if (hero != null) {
            result.hero = hero.copy();
        }

        return result;
	}

	public void setTroop(Troop troop, int count) {
		this.troop = troop;
		this.troopId = troop.getId();
		this.count = count;
	}

	public Hero getHero() {
        return hero;
    }

	public Troop getTroopType() {
		// Resolves at most once; a troopId of 0 stays unresolved and null is returned.
		if (troop == null) {
			if (troopId != 0) {
				troop = Troop.fromId(troopId);
			}
		}
		return troop;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int i) {
		count = i;
	}


	public boolean isReady() {
		return readyFlag!=0;
	}

	public int getReadyFlag(){return readyFlag;}

    public int getInCount() {
        return inCount;
    }

    /** What the group carries home besides resources: an item and its count (ArmyManager.finishMarch adds it). */
    public void setReadyItem(int itemId, int count) {
        readyFlag = itemId;
        inCount = count;
    }

}
