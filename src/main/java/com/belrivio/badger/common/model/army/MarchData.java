/*
 * Serializable record of a march request: a timestamp, a destination tile type and pickup units,
 * plus optional hero ids, troop ids and bonus item ids. The no-argument constructor leaves every
 * field at its default, and the three-argument constructor leaves the arrays and the list null.
 */
package com.belrivio.badger.common.model.army;

import com.belrivio.badger.common.serialization.ListItem;
import com.belrivio.badger.common.serialization.SerializedName;

import java.util.ArrayList;

public class MarchData
{
   /**
    * Seconds, as the constructors' parameter name states.
    */
   @SerializedName("dt") public int timeStamp;
   @SerializedName("dtsd") public int destTileType;

   @SerializedName("pu") public int pickupUnits;

   @SerializedName("h") public int[] heroes;
   @SerializedName("t") public int[] troopIds;
   @ListItem(Integer.class) @SerializedName("b") public ArrayList<Integer> bonusItems;

   public MarchData() {}

   public MarchData(int timeStampInSeconds, int marchType, int pickupUnits)
   {
      this.timeStamp = timeStampInSeconds;
      this.destTileType = marchType;
      this.pickupUnits = pickupUnits;
   }

   public MarchData(int timeStampInSeconds, int marchType, int pickupUnits,
                    int[] heroIds, int[] troopIds, ArrayList<Integer> bonusItems)
   {
      this.timeStamp = timeStampInSeconds;
      this.destTileType = marchType;
      this.pickupUnits = pickupUnits;
      this.heroes = heroIds;
      this.troopIds = troopIds;
      this.bonusItems = bonusItems;
   }
}
