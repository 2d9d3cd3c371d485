/*
 * Pairs a march's id with its owner's profile, built through fromMarch; each getter reads the
 * stored profile when it is called. getHighId uses the same upper-32-bit split as March.
 */
package com.belrivio.badger.common.model.army;

import com.belrivio.badger.common.model.player.PlayerProfile;
import com.belrivio.badger.common.serialization.SerializedName;

public class MarchOwner
{
   @SerializedName("id") private long id;
   @SerializedName("user") private PlayerProfile user;

   public static MarchOwner fromMarch(March march)
   {
      MarchOwner owner = new MarchOwner();
      owner.id = march.getId();
      owner.user = march.getOwner();
      return owner;
   }

   public long getId() { return id; }

   public int getHighId() { return March.extractHigh(id); }

   public String getUserName() { return user.getDisplayName(); }

   public int getUserPower() { return user.getAllianceId(); }

   public String getUserAlliance() { return user.getUserName(); }

   public String getAllianceName() { return user.getAllianceName(); }
}
