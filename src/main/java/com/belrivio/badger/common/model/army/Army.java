/*
 * Holds an army's troop stacks, battle enchantments, carried resources and carrying capacity, and
 * derives totals from them. The factory methods take a troop list and cache its summed count in
 * troopCount, which later list changes do not refresh unless setTroopCount is called. Resources
 * passed to addResources are cut down to the free capacity before being merged. calcSpeed combines
 * per-troop speed with enchantment and hero bonuses into one scaled total.
 */
package com.belrivio.badger.common.model.army;

import com.belrivio.badger.common.UncheckedException;
import com.belrivio.badger.common.model.Resources;
import com.belrivio.badger.common.model.battle.BattleEnchantments;
import com.belrivio.badger.common.model.battle.BattleSpecialty;
import com.belrivio.badger.common.model.equipment.Specialty;
import com.belrivio.badger.common.model.modifier.Hero;
import com.belrivio.badger.common.serialization.BadgerUtils;
import com.belrivio.badger.common.serialization.ListItem;
import com.belrivio.badger.common.serialization.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;

public class Army implements Cloneable
{
   /**
    * Delegates to copy, so clone and copy give the same result.
    */
   public Object clone()
   {
      return copy();
   }

   /**
    * super.clone() is shallow, so effects is shared with the original; troops and effects2 are the
    * only fields replaced with copies here.
    */
   public final Army copy()
   {
      try
      {
         Army cloned = (Army) super.clone();
         // A null troop list stays null in the clone; otherwise the new list keeps the original's
         // size and order, and each slot is replaced with what refreshTracked returns for the
         // stack at that index.
         if (troops != null)
         {
            cloned.troops = new ArrayList<>(troops);
            for (int i = 0; i < troops.size(); i++) cloned.troops.set(i, troops.get(i).refreshTracked());
         }
         if (effects2 != null)
         {
            // normalize is called on the object assigned to the clone, after refreshTracked has
            // produced it.
            cloned.effects2 = effects2.refreshTracked();
            cloned.effects2.normalize();
         }
         return cloned;
      } catch (CloneNotSupportedException e)
      {
         throw new UncheckedException(e);
      }
   }

   /**
    * Ordered troop stacks; countTroops treats a null list as zero troops.
    */
   @ListItem(TroopStack.class) @SerializedName("c") private ArrayList<TroopStack> troops;

   @SerializedName("bst") private BattleEnchantments effects;

   /**
    * Carried resources; null means nothing is carried, and getResourceTotal then reports 0.
    */
   @SerializedName("res") private Resources effects2;

   /**
    * Upper bound for the resource total, enforced when addResources merges new resources.
    */
   @SerializedName("cap") private int capacity;

   /**
    * Troop total cached by of; it is not recomputed when troops change.
    */
   @SerializedName("otc") private int troopCount;

   public static Army of(ArrayList<TroopStack> troops)
   {
      Army army = new Army();
      army.troops = troops;
      army.troopCount = army.countTroops();
      return army;
   }

   public static Army ofWithEffects(ArrayList<TroopStack> troops, BattleEnchantments effects)
   {
      Army army = of(troops);
      army.effects = effects;
      return army;
   }

   public ArrayList<TroopStack> getTroops() { return troops; }

   public BattleEnchantments getEffects() { return effects; }

   public Resources getResources() { return effects2; }

   public int getCapacity() { return capacity; }

   public int getResourceTotal() { return effects2 == null ? 0 : effects2.getTotal(); }

   /**
    * Nothing clamps this, so with capacity 100 and 120 held it returns -20.
    */
   public int getFreeCapacity() { return getCapacity() - getResourceTotal(); }

   public void setCapacity(int capacity) { this.capacity = capacity; }

   public void addResources(Resources resources)
   {
      // Null or empty input is ignored, so effects2 stays null until something non-empty arrives.
      if (resources == null || resources.getTotal() == 0) return;
      if (effects2 == null) effects2 = new Resources();

      // Example: capacity 1000 with 900 held and 250 incoming gives availableSpace 100, so the
      // incoming total is capped to 100 before merging; capTotal acts on the caller's own object.
      int availableSpace = capacity - effects2.getTotal();
      if (availableSpace < resources.getTotal()) resources.capTotal(availableSpace);
      effects2.add(resources);
   }

   /**
    * Sums, keyed by ready flag, the in-count of every ready stack; stacks that share a flag are
    * merged through BadgerUtils.addCount.
    */
   public HashMap<Integer, Integer> getAppliedItems()
   {
      HashMap<Integer, Integer> applied = new HashMap<>();
      for (int i = 0; i < troops.size(); i++)
      {
         TroopStack troop = troops.get(i);
         if (troop.isReady())
            BadgerUtils.addCount(applied, troop.getReadyFlag(), troop.getInCount());
      }
      return applied;
   }

   public int countTroops()
   {
      int count = 0;
      if (troops != null)
         for (TroopStack troop : troops)
            count += troop.getCount();
      return count;
   }

   public void setTroopCount(int count) { troopCount = count; }

   public int getTroopCount() { return troopCount; }

   /**
    * Sums speed times count over all stacks and scales it by 100 plus the army enchant, every
    * hero's bonus and the caller's bonus, over 100. Example: 10 troops at speed 5 and 20 at speed
    * 3 give speedSum 110; with bonuses adding up to 20, scaleFloor receives 110, 120 and 100.
    */
   public int calcSpeed(int enchantBonus)
   {
      int speedSum = 0;
      int enchant = getEffects().getBonus(BattleSpecialty.INCREASE_SCAVENGE_SPEED);
      for (TroopStack troop : troops)
      {
         speedSum += troop.getTroopType().getSpeed() * troop.getCount();
         Hero hero = troop.getHero();
         if (hero != null) enchant += hero.getBonus(Specialty.INCREASE_SCAVENGE_SPEED);
      }
      return BadgerUtils.scaleFloor(speedSum, 100 + enchant + enchantBonus, 100);
   }
}
