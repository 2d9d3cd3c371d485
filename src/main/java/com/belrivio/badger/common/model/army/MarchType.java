/*
 * Lists march purposes in a fixed order whose ordinal serves as the stored index, and maps each
 * purpose to an icon path and a localized label.
 */
package com.belrivio.badger.common.model.army;

import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.common.model.map.tile.TileType;

public enum MarchType
{
   /**
    * Stored codes come from these ordinals, so inserting or reordering constants changes what
    * saved codes mean; INVALID is index 0.
    */
   INVALID, NON_BATTLE, BATTLE_USER, BATTLE_ENVIRONMENT, WITHDRAWAL, SCOUT;
   /**
    * Any index outside 0..5 throws ArrayIndexOutOfBoundsException.
    */
   public static MarchType fromIndex(int index) { return MarchType.values()[index]; }

   public int getIndex() { return ordinal(); }

   public String getIconPath()
   {
      // BATTLE_USER, BATTLE_ENVIRONMENT and INVALID fall through to the default march icon.
      switch (this)
      {
         case NON_BATTLE:
            return "images_ext/icon/mark_march001.png";
         case WITHDRAWAL:
            return "images_ext/icon/mark_city001.png";
         case SCOUT:
            return "images_ext/icon/mark_scout001.png";
      }
      return "images_ext/icon/mark_march001.png";
   }

   public String getLabelFor(TileType tileType)
   {
      // A capital tile turns a move into reinforcement and an attack into conquest; INVALID falls
      // through to its own label.
      switch (this)
      {
         case NON_BATTLE:
            return tileType == TileType.CAPITAL ?
               Localizer.translate("enum", "March.REINFORCEMENT.name") :
               Localizer.translate("enum", "March.MOVE.name");
         case BATTLE_USER:
         case BATTLE_ENVIRONMENT:
            return tileType == TileType.CAPITAL ?
               Localizer.translate("enum", "March.CONQUER.name") :
               Localizer.translate("enum", "March.ATTACK.name");
         case WITHDRAWAL:
            return Localizer.translate("enum", "March.WITHDRAWAL.name");
         case SCOUT:
            return Localizer.translate("enum", "March.SCOUT.name");
      }
      return Localizer.translate("enum", "March.INVALID.name");
   }
}
