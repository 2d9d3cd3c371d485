/*
 * Holds raw defender data: silver, hero experience, parallel lists of heroes and troop counts, and
 * up to three item maps. validate must run before getLoadouts returns anything. It rejects data
 * whose hero and troop-count lists differ in length, then builds the loadouts list by parsing each
 * non-null item map in the order item1, item2, item3.
 */
package com.belrivio.badger.common.model.map.tile;

import com.belrivio.badger.common.UncheckedException;
import com.belrivio.badger.common.model.RawDataStructure;
import com.belrivio.badger.common.model.item.CumulativeIntTable;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;

public class DefenderData implements RawDataStructure {

    private static Comparator<Integer> TROOP_ID_ORDER_COMPARATOR = new TroopIdComparator();

    private int silver;
    private int heroExp;
    private ArrayList<Integer> heroes;
    private ArrayList<Integer> troopCounts;
    private HashMap<String, String> item1;
    private HashMap<String, String> item2;
    private HashMap<String, String> item3;
    /**
     * Stays null until validate fills it.
     */
    private ArrayList<CumulativeIntTable> loadouts;

    public int getSilver() {
        return silver;
    }

    public int getHeroExp() {
        return heroExp;
    }

    public ArrayList<CumulativeIntTable> getLoadouts() {
        return loadouts;
    }

    /** The camp's heroes (hero data ids), each leading the troop count of the same place in getTroopCounts. */
    public ArrayList<Integer> getHeroes() {
        return heroes;
    }

    public ArrayList<Integer> getTroopCounts() {
        return troopCounts;
    }

    void validate(TileRecord record) {
        // A null list counts as size 0, so both lists null passes, while one null beside a
        // non-empty list throws with the record id in the message.
        final int heroCount = heroes != null ? heroes.size() : 0;
        final int countCount = troopCounts != null ? troopCounts.size() : 0;
        if (heroCount != countCount) {
            throw new UncheckedException("Invalid defender data - id " + record.getId());
        }
        // A new list each time, so calling validate again rebuilds the loadouts instead of
        // appending.
        this.loadouts = new ArrayList<>();
        addLoadout(this.item1);
        addLoadout(this.item2);
        addLoadout(this.item3);
    }

    private void addLoadout(HashMap<String, String> map) {
        if (map != null) {
            this.loadouts.add(CumulativeIntTable.parse(map));
        }
    }
}
