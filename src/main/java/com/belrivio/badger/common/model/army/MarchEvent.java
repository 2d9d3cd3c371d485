/*
 * Read-only summary of a march: id, power, name, time window, tier range and type index. No setter
 * or constructor assigns these fields, so their values come from whatever fills the annotated
 * fields. getHighId splits the id into its upper 32 bits the same way March does.
 */
package com.belrivio.badger.common.model.army;

import com.belrivio.badger.common.serialization.SerializedName;

public class MarchEvent
{
   @SerializedName("id") private long id;
   @SerializedName("mp") private int power;
   @SerializedName("n") private String name;
   @SerializedName("st") private int startTime;
   @SerializedName("et") private int endTime;
   @SerializedName("tf") private int firstTier;
   @SerializedName("tt") private int lastTier;
   /** MarchType index of this march (MarchType.fromIndex). */
   @SerializedName("ty") private int typeIndex;

   public int getHighId() { return March.extractHigh(id); }

   public long getId() { return id; }

   public int getPower() { return power; }

   public String getName() { return name; }

   public int getStartTime() { return startTime; }

   public int getEndTime() { return endTime; }

   public int getDuration() { return endTime - startTime; }

   public int getFirstTier() { return firstTier; }

   public int getLastTier() { return lastTier; }

   public int getTypeIndex() { return typeIndex; }
}
