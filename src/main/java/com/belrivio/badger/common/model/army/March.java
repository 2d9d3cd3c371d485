/*
 * Models one march of an army between two tiles, with origin, destination, purpose and a start/end
 * window measured on the owner's clock. The factories, update and withdraw set the route and then
 * take the travel time from the owner's march calculator; reset makes the march stationary at a
 * tile. Tile type and purpose are each kept as a stored code and as a lazily resolved value. Items
 * can add battle bonuses and rescale the time window, collectResources works out what a plantation
 * march has gathered, and display helpers choose a label and an icon from stationary state, tile
 * type and purpose.
 */
package com.belrivio.badger.common.model.army;

import com.belrivio.badger.common.ErrorCode;
import com.belrivio.badger.common.UncheckedException;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.common.model.Resources;
import com.belrivio.badger.common.model.battle.BattleEnchantments;
import com.belrivio.badger.common.model.battle.BattleSpecialty;
import com.belrivio.badger.common.model.item.Item;
import com.belrivio.badger.common.model.map.tile.Tile;
import com.belrivio.badger.common.model.map.tile.TileRecord;
import com.belrivio.badger.common.model.map.tile.TileType;
import com.belrivio.badger.common.model.player.PlayerProfile;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.common.serialization.BadgerUtils;
import com.belrivio.badger.common.serialization.Flags;
import com.belrivio.badger.common.serialization.SerializedName;

import java.util.ArrayList;
import java.util.Comparator;

public class March implements Cloneable
{
   /**
    * Shared ordering by end time, then start time, then id.
    */
   public static Comparator<March> ORDER = new MarchComparator();
   @SerializedName("id") private long id;

   @SerializedName("ver") private int version;

   @Flags(1) @SerializedName("ua") private PlayerProfile owner;

   @SerializedName("orig") private int origin;
   @SerializedName("dest") private int destination;
   @SerializedName("dtsd") private int destinationType;

   /**
    * Has no serialized name; getTileType rebuilds it from destinationType whenever it is null.
    */
   @Flags private TileType tileType;

   @SerializedName("tu") private int tileUnit;

   /**
    * Stored index of purpose; getPurpose rebuilds purpose from it on first use.
    */
   @SerializedName("pp") private int purposeCode;
   @Flags private MarchType purpose;
   @SerializedName("st") private int startTime;
   @SerializedName("et") private int endTime;

   @SerializedName("lg") private Army army;

   @SerializedName("ex") private int extra;

   @SerializedName("sres") private Resources pendingResources;

   @SerializedName("slv") private int supplyLevel;

   /**
    * Upper 32 bits of the id, with sign kept by the arithmetic shift; for example (5L << 32) | 7
    * gives 5.
    */
   public static int extractHigh(long id) { return (int) (id >> 32); }

   /**
    * Builds a march with no army, so the travel time is computed for a null army and supplyLevel
    * is recorded instead. Origin and destination must be set before getDistance feeds
    * calcMarchSeconds, and destinationType before initTileType.
    */
   public static March create(PlayerState owner, int supplyLevel, int origin, Tile dest, MarchType purpose)
   {
      March march = new March();
      march.id = owner.nextLongObjectId();
      march.origin = origin;
      march.destination = dest.getId();
      march.destinationType = dest.getDataId();
      march.tileUnit = dest.getResourceCount();
      march.setPurpose(purpose);
      march.startTime = owner.getCount();
      march.endTime = march.startTime + owner.getMarches().calcMarchSeconds(null, march.getDistance(), purpose);
      march.supplyLevel = supplyLevel;
      march.initTileType();
      return march;
   }

   /**
    * Same route setup as create, except that the army is passed to calcMarchSeconds and stored,
    * and supplyLevel stays 0.
    */
   public static March createWithArmy(PlayerState owner, Army army, int origin, Tile dest, MarchType purpose)
   {
      March march = new March();
      march.id = owner.nextLongObjectId();
      march.origin = origin;
      march.destination = dest.getId();
      march.destinationType = dest.getDataId();
      march.tileUnit = dest.getResourceCount();
      march.setPurpose(purpose);
      march.startTime = owner.getCount();
      march.endTime = march.startTime + owner.getMarches().calcMarchSeconds(army, march.getDistance(), purpose);
      march.army = army;
      march.initTileType();
      return march;
   }

   public Object clone()
   {
      return copy();
   }

   public final March copy()
   {
      try
      {
         // All fields are copied shallowly, then the army is replaced with its own copy so troop
         // list changes on the clone stay off the original; the clone's version ends one higher
         // than the source's.
         March cloned = (March) super.clone();
         if (army != null) cloned.army = army.copy();
         cloned.incrementVersion();
         return cloned;
      } catch (CloneNotSupportedException e)
      {
         throw new UncheckedException(e);
      }
   }

   /**
    * Continues from where the march now points: the old destination becomes the origin and the
    * clock restarts at the owner's current count.
    */
   public void update(PlayerState owner, Tile dest, MarchType purpose)
   {
      origin = destination;
      destination = dest.getId();
      destinationType = dest.getDataId();
      tileUnit = dest.getResourceCount();
      setPurpose(purpose);
      startTime = owner.getCount();
      endTime = startTime + owner.getMarches().calcMarchSeconds(army, getDistance(), purpose);
      initTileType();
   }

   public void reset(Tile dest)
   {
      // Origin equals destination, so isStationary is true and getDistance is zero; moving
      // startTime up to endTime makes the duration 0, so getProgress reports 1 unless endTime is
      // Integer.MAX_VALUE.
      origin = destination = dest.getId();
      destinationType = dest.getDataId();
      tileUnit = 0;
      setPurpose(MarchType.NON_BATTLE);
      startTime = endTime;
      initTileType();
   }

   /**
    * Sends the march from its current destination back to the owner's city tile; destinationType 0
    * makes initTileType choose SITE.
    */
   public void withdraw(PlayerState owner, int now)
   {
      origin = destination;
      destination = owner.getCity().getTileId();
      destinationType = 0;
      tileUnit = 0;
      setPurpose(MarchType.WITHDRAWAL);
      startTime = now;
      endTime = startTime + owner.getMarches().calcMarchSeconds(army, getDistance(), purpose);
      initTileType();
   }

   public long getId() { return id; }

   public int getHighId() { return extractHigh(id); }

   public void setExtra(int extra)
   {
      this.extra = extra;
   }

   public int getVersion() { return version; }

   public void incrementVersion() { version++; }

   public PlayerProfile getOwner() { return owner; }

   public void setOwner(PlayerProfile owner) { this.owner = owner; }

   public int getOrigin() { return origin; }

   public int getDestination() { return destination; }

   public float getDistance() { return Tile.distanceTo(origin, destination); }

   public int getDestinationType() { return destinationType; }

   public TileRecord getDestinationBuilding() { return TileRecord.findById(destinationType); }

   public TileType getTileType()
   {
      // Fills tileType lazily for any instance where it is still null.
      if (tileType == null) initTileType();
      return tileType;
   }

   private void initTileType()
   {
      // destinationType 0 means a plain site; any other value must resolve through TileRecord.findById.
      if (destinationType != 0) tileType = TileRecord.findById(destinationType).getType();
      else tileType = TileType.SITE;
   }

   public int getTileUnit() { return tileUnit; }

   public MarchType getPurpose()
   {
      // purposeCode 0 is INVALID's index, so it leaves purpose null; any other code is resolved
      // once and then cached.
      if (purpose == null && purposeCode != 0) purpose = MarchType.fromIndex(purposeCode);
      return purpose;
   }

   /**
    * Keeps purpose and purposeCode in step; every route change in this class goes through here.
    */
   private void setPurpose(MarchType type)
   {
      purpose = type;
      purposeCode = type.getIndex();
   }

   public boolean isStationary() { return origin == destination; }

   /**
    * The end second itself already counts as arrived.
    */
   public boolean hasArrived(int serverTime) { return endTime <= serverTime; }

   /**
    * Fraction of the trip elapsed, clamped to 0..1; an endTime of Integer.MAX_VALUE reports 0 and
    * a zero-length window reports 1. Example: start 100, end 200 and serverTime 150 give 0.5,
    * while serverTime 250 gives 1.
    */
   public float getProgress(int serverTime)
   {
      if (endTime == Integer.MAX_VALUE) return 0;
      float totalFrames = endTime - startTime;
      if (totalFrames == 0) return 1f;
      float progress = (serverTime - startTime) / totalFrames;
      return progress < 0 ? 0 : progress > 1 ? 1 : progress;
   }

   /**
    * Stationary marches are labelled by tile type alone: reinforcement on a capital, mining on a
    * plantation, stationed anywhere else. Moving marches use their purpose's label for the tile
    * type.
    */
   public String getLabel()
   {
      if (isStationary())
      {
         if (getTileType() == TileType.CAPITAL)
         {
            return Localizer.translate("enum", "March.REINFORCEMENT.name");
         } else if (getTileType() == TileType.PLANTATION)
         {
            return Localizer.translate("enum", "March.MINING.name");
         }
         return Localizer.translate("enum", "March.STATIONED.name");
      }
      return getPurpose().getLabelFor(getTileType());
   }

   public int getStartTime() { return startTime; }

   public int getEndTime() { return endTime; }

   public int getDuration() { return endTime - startTime; }

   public Army getArmy() { return army; }

   public MarchOwner getOwnerInfo() { return MarchOwner.fromMarch(this); }

   public int getExtra() { return extra; }

   /**
    * Each item id is resolved and its effect mapped to a battle specialty. An unknown id throws
    * ITEM_INVALID, and a commander bonus already present for that specialty throws
    * MARCH_CANNOT_USE_ITEM_ALREADY_APPLIED. Items earlier in the list stay applied when a later
    * one throws.
    */
   public void applyItems(PlayerState owner, ArrayList<Integer> itemIds)
   {
      for (Integer itemId : itemIds)
      {
         Item item = Item.getItem(itemId);
         if (item == null) throw ErrorCode.ITEM_INVALID.toException();
         BattleEnchantments enchants = getArmy().getEffects();
         BattleSpecialty specialty = null;
         switch (item.getEffect())
         {
            case ENCHANT_AP:
               specialty = BattleSpecialty.STRENGTHEN_ALL;
               break;
            case ENCHANT_HP:
               specialty = BattleSpecialty.HARDEN_ALL;
               break;
            case INCREASE_MARCH_SPEED:
               specialty = BattleSpecialty.INCREASE_MARCH_SPEED;
               break;
         }
         if (enchants.getCommanderBonus(specialty) > 0) throw ErrorCode.MARCH_CANNOT_USE_ITEM_ALREADY_APPLIED.toException();
         enchants.addBonus(2, specialty, item.getEffectValue());
         // Only a speed item on a moving march changes the timing, because a stationary march has
         // no trip to shorten.
         if (!isStationary() && specialty == BattleSpecialty.INCREASE_MARCH_SPEED)
         {
            adjustTiming(owner, owner.getCount());
         }
      }
   }

   /**
    * Rescales both the elapsed and the remaining part of the trip around serverTime by newDuration
    * / origDuration. Example: start 0, end 100, now 40 and a new duration of 50 give scale 0.5,
    * start 40 - 20 - 1 = 19 and end 40 + 30 = 70.
    */
   private void adjustTiming(PlayerState owner, int serverTime)
   {
      int origDuration = getDuration();
      int newDuration = owner.getMarches().calcMarchSeconds(getArmy(), getDistance(), getPurpose());
      float timeScale = ((float) newDuration) / (float) origDuration;
      startTime = (int) (serverTime - (serverTime - startTime) * timeScale) - 1;
      endTime = (int) (serverTime + (endTime - serverTime) * timeScale);
   }

   /**
    * Outside the plantation case the army's own Resources object is returned as it is, or a new
    * empty one if the army has none. A plantation march gets a refreshed or new object, with
    * gathered resources added only once it has arrived.
    */
   public Resources collectResources(int serverTime)
   {
      Resources harvest = army.getResources();
      TileRecord tile = getDestinationBuilding();
      // Gathering applies only when the destination is a plantation and time has passed since the
      // start.
      if (tile != null && tile.getType() == TileType.PLANTATION && serverTime > startTime)
      {
         if (harvest == null) harvest = new Resources();
         else harvest = harvest.refreshTracked();
         if (hasArrived(serverTime))
         {
            int scavengeSpeed = army.calcSpeed(tile.getPlantation().getBoost());
            int scavengeFrames = serverTime - startTime;
            // The amount is bounded by both extra and the army's capacity. Once the elapsed time
            // reaches the time scaleCeil gives for the whole bound at scavengeSpeed, exactly the
            // bound is added; before that, a part scaled by elapsed time over 3600 is added.
            int totalResources = Math.min(getExtra(), army.getCapacity());
            if (scavengeFrames >= (BadgerUtils.scaleCeil(totalResources, 3600, scavengeSpeed)))
            {
               harvest.addAmount(tile.getPlantation().resourceType, totalResources);
            } else
            {
               int resources = BadgerUtils.scaleFloor(scavengeSpeed, scavengeFrames, 3600);
               harvest.addAmount(tile.getPlantation().resourceType, resources);
            }
         }
      } else
      {
         if (harvest == null) harvest = new Resources();
      }
      return harvest;
   }

   /**
    * Merges into a lazily created pool; null or empty input never creates it.
    */
   public void addPendingResources(Resources resources)
   {
      if (resources == null || resources.getTotal() == 0) return;
      if (pendingResources == null) pendingResources = new Resources();
      pendingResources.add(resources);
   }

   public Resources getPendingResources() { return pendingResources; }

   public String toString()
   {
      return String.format("March %d(%s): (%d, %d)[%d] -> (%d, %d)[%d]",
         id, MarchType.fromIndex(purposeCode).toString(), Tile.unpackX(origin), Tile.unpackY(origin), owner.getUserId(),
         Tile.unpackX(destination), Tile.unpackY(destination), tileUnit
      );
   }

   /**
    * A null march gets a blank mark and stationary ones are chosen by tile type. A moving army
    * with no troops left gets its own mark, and every other march uses its purpose's icon.
    */
   public static String getIconPath(March march)
   {
      if (march == null) return "images_ext/icon/mark_blank001.png";
      if (march.isStationary())
      {
         if (march.getTileType() == TileType.CAPITAL)
         {
            return "images_ext/icon/mark_troopReinforcements001.png";
         } else if (march.getTileType() == TileType.PLANTATION)
         {
            return "images_ext/icon/mark_mining007.png";
         }
         return "images_ext/icon/mark_legion001.png";
      }
      Army army = march.getArmy();
      if (army != null && army.countTroops() <= 0)
      {
         return "images_ext/icon/mark_attack004.png";
      }
      return march.getPurpose().getIconPath();
   }
}
