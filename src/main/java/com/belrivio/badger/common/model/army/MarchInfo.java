/*
 * Copies a march's owner, purpose, start time, end time and army into settable fields at
 * construction. Later changes to the march's times or purpose are not reflected, but the army is
 * the same object the march holds. userPower is accepted and not stored.
 */
package com.belrivio.badger.common.model.army;

import com.belrivio.badger.common.model.player.PlayerProfile;

public class MarchInfo
{
   private PlayerProfile owner;

   private MarchType type;
   private int startTime;
   private int endTime;
   private Army army;

   public MarchInfo(March march, int userPower)
   {
      setOwner(march.getOwner());
      setType(march.getPurpose());
      setEndTime(march.getEndTime());
      setStartTime(march.getStartTime());
      // A march without an army leaves army null.
      if (march.getArmy() != null) setArmy(march.getArmy());
   }

   public MarchType getType() { return type; }

   public void setType(MarchType type) { this.type = type; }

   public int getStartTime() { return startTime; }

   public void setStartTime(int startTime) { this.startTime = startTime; }

   public int getEndTime() { return endTime; }

   public void setEndTime(int endTime) { this.endTime = endTime; }

   public Army getArmy() { return army; }

   public void setArmy(Army army) { this.army = army; }

   public PlayerProfile getOwner() { return owner; }

   public void setOwner(PlayerProfile owner) { this.owner = owner; }
}
