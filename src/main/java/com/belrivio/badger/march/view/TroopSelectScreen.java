/*
 * First step of preparing a march: the player sets how many troops each hero leads and sees might
 * and carry totals. setup must be used instead of init, which throws; it stores the target tile in
 * player, the player state in march, and the troop entries. onModelLoaded fills the starting
 * counts and attaches the list adapter and button listeners. viewLoaded then finds the labels that
 * updateTotals writes to, and each slider change calls updateTotals again. getStatus checks the
 * chosen counts.
 */
package com.belrivio.badger.march.view;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.army.view.MarchHeroHelpView;
import com.belrivio.badger.common.PlainException;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.common.model.BuildingType;
import com.belrivio.badger.common.model.Troop;
import com.belrivio.badger.common.model.TroopType;
import com.belrivio.badger.common.model.map.tile.Tile;
import com.belrivio.badger.common.model.modifier.Hero;
import com.belrivio.badger.common.model.equipment.Specialty;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.common.serialization.BadgerUtils;
import com.belrivio.badger.flow.TimeFormatter;
import com.belrivio.badger.march.unit.TroopEntry;
import com.belrivio.badger.screen.stack.ViewController;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.ui.actors.DelegateNode;
import com.belrivio.badger.ui.actors.ViewSpec;
import com.belrivio.badger.ui.widgets.TextLabel;

import java.util.ArrayList;
import java.util.HashMap;

public class TroopSelectScreen extends ViewController {

   private TextLabel carryLabel;
   private TextLabel mightLabel;

   PlayerState march;
   Tile player;

   ArrayList<TroopEntry> troops;

   @Override
   public void init(ViewKey key) {
      throw new PlainException();
   }

   public void setup(ViewKey key, Tile player, ArrayList<TroopEntry> troops) {
      super.init(key);

      this.march = GameContext.getSession().getPlayer();
      this.player = player;

      this.troops = troops;
   }

   @Override
   public void onModelLoaded(ViewSpec view) {
      super.onModelLoaded(view);

      initView();

      TroopListAdapter adapter = new TroopListAdapter(this);
      DelegateNode listNode = view.findNodeOfType("troopListView", DelegateNode.class);
      listNode.delegate = adapter;

      bindButtons();
   }

   private void bindButtons() {
      (getViewModel().findEntityNode("nextButton1")).eventListener = new OrganizeClickListener(
         this);

      (getViewModel().findEntityNode("helpButton")).eventListener = new HelpClickListener(
         this);
   }

   /**
    * Hands out troops in list order. Each entry gets the smaller of its hero's battalion size and
    * what remains of its troop type, and that amount is then subtracted. For example, 500 archers
    * and two archer heroes with battalion size 300 get 300 and 200.
    */
   public void initView() {
      // Working on a copy means subtracting assigned counts leaves the map returned by the army
      // untouched.
      HashMap<Troop, Integer> troopCount = new HashMap<Troop, Integer>(
         march.getArmy().getTroopsByBuilding());

      for (final TroopEntry entry : troops) {
         Hero hero = entry.source;
         TroopType type = hero.getData().getType();
         Troop armyUnit = march.getArmy().resolveBuilding(type);

         int count = BadgerUtils.unboxOrZero(troopCount.get(armyUnit));
         int carry = march.getMarches().getBattalionSize(hero);

         // since there are some carry capacity, get the minimum of it
         // and whatever left of the army
         entry.count = Math.min(carry, count);
         BadgerUtils.addCount(troopCount, armyUnit, -entry.count);
      }
   }

   @Override
   public void viewLoaded() {
      super.viewLoaded();

      mightLabel = (TextLabel) getView().findActor("mightAmount");
      carryLabel = (TextLabel) getView().findActor("carryAmount");

      // Called only after both labels are looked up, since updateTotals writes to them.
      updateTotals();
   }

   final void updateTotals() {
      HashMap<Troop, Integer> troopCount = new HashMap<Troop, Integer>(
         march.getArmy().getTroopsByBuilding());

      int mightCount = 0;
      int carryCount = 0;
      int carryBonus = 0;

      // The bonus starts with the research value and adds each hero's specialty bonus, and the
      // total is applied as a percentage below.
      carryBonus = march.getResearch().getResearchValue(BuildingType.INCREASE_LEGION_LOAD);
      for (final TroopEntry entry : troops) {
         mightCount += entry.count;
         Hero hero = entry.source;

         carryBonus += hero.getBonus(Specialty.INCREASE_LEGION_LOAD);

         TroopType type = hero.getData().getType();
         // Using remove rather than get counts each troop type once, so two heroes of the same
         // type add that type's stock to carryCount only once.
         int available = BadgerUtils.unboxOrZero(
            troopCount.remove(march.getArmy().resolveBuilding(type)));
         carryCount += available;
      }

      // The might label shows the selected count against the smaller of that per-type stock and
      // the army's whole troop count.
      int availableMight = Math.min(carryCount, march.getArmy().getTroopCount());
      mightLabel.setText(Localizer.translate("ui", "march.control.might",
            mightCount, availableMight));

      int baseCapacity = march.getMarches().getCarryCapacity();

      // For example, a base capacity of 1000 with a bonus of 15 is scaled by 115/100 to 1150.
      int totalCarry = BadgerUtils.scaleCeil(baseCapacity, 100 + carryBonus, 100);

      carryLabel.setFormatted(TimeFormatter.PriceFormatter, totalCarry);
   }

   @Override
   public String getViewName() {
      return Localizer.translate("ui", "prepare.legion.troopTitle");
   }

   MarchHeroHelpView helpPopup;

   /**
    * Entries are checked in order, and the check stops at the first problem. A zero count gives
    * NOTHING_COUNT, taking more of a type than remains gives OVER_COUNT, and otherwise the result
    * is POSSIBLE.
    */
   final OrganizeResult getStatus() {
      HashMap<Troop, Integer> troopCount = new HashMap<Troop, Integer>(
         march.getArmy().getTroopsByBuilding());

      for (TroopEntry entry : troops) {
         if (entry.count == 0) {
            return OrganizeResult.NOTHING_COUNT;
         }
         TroopType type = entry.source.getData().getType();
         Troop armyUnit = march.getArmy().resolveBuilding(type);

         BadgerUtils.addCount(troopCount, armyUnit, -entry.count);
         // Stock is shared across entries. Two heroes of a type with 300 in stock, each asking for
         // 200, drive the count to -100 on the second entry.
         if (troopCount.get(armyUnit) < 0) {
            return OrganizeResult.OVER_COUNT;
         }
      }
      return OrganizeResult.POSSIBLE;
   }
}
