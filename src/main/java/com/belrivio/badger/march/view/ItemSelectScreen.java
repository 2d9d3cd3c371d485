/*
 * Second step of preparing a march: it shows the chosen troop groups and offers purchasable AP, HP
 * and march speed items. It previews their boosts, the march time and the cash cost. setup must be
 * used instead of init, which throws; setup stores the target tile and troops and builds the item
 * list adapter. Item clicks arrive through onEvent, which updates selectedItems and calls rebuild,
 * and rebuild keeps the list's scroll position. ConfirmClickListener and MarchStartRunnable read
 * march, model, selectedItems and the id and cost getters to start the march.
 */
package com.belrivio.badger.march.view;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.belrivio.badger.GameContext;
import com.belrivio.badger.army.view.TroopGroupFlagView;
import com.belrivio.badger.common.PlainException;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.common.model.army.Army;
import com.belrivio.badger.common.model.army.MarchType;
import com.belrivio.badger.common.model.item.Item;
import com.belrivio.badger.common.model.item.ItemEffect;
import com.belrivio.badger.common.model.map.tile.Tile;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.b.e.w.itemlist.MarchItemListAdapter;
import com.belrivio.badger.flow.PooledEventHandler;
import com.belrivio.badger.flow.PooledUiEvent;
import com.belrivio.badger.flow.ScrollPaneState;
import com.belrivio.badger.flow.TimeFormatter;
import com.belrivio.badger.march.unit.TroopEntry;
import com.belrivio.badger.screen.stack.ViewController;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.ui.actors.BoxLayoutNode;
import com.belrivio.badger.ui.actors.DelegateNode;
import com.belrivio.badger.ui.actors.ViewSpec;
import com.belrivio.badger.ui.widgets.VirtualList;

import java.text.MessageFormat;
import java.util.ArrayList;

public class ItemSelectScreen extends ViewController implements PooledEventHandler {

   Tile march;
   PlayerState model;

   @Override
   public void init(ViewKey key) {
      // Throwing here means the screen cannot be opened without the tile and troop list that setup
      // supplies.
      throw new PlainException();
   }

   private ArrayList<TroopEntry> troopGroups;
   ArrayList<Item> selectedItems;

   public void setup(ViewKey key, Tile tile, ArrayList<TroopEntry> troopGroups) {
      // This calls the base init directly, which skips the throwing override above.
      super.init(key);

      this.troopGroups = troopGroups;
      this.march = tile;
      model = GameContext.getSession().getPlayer();

      selectedItems = new ArrayList<Item>();

      // The offered items are built once here from the item catalogue. The player's picks are kept
      // separately in selectedItems, so rebuilds do not change the list contents.
      itemListAdapter = new MarchItemListAdapter(buildItemList(), this);
   }

   @Override
   protected void onModelLoaded(ViewSpec view) {
      super.onModelLoaded(view);
      // The frame animation node is hidden when nothing is selected. viewLoaded separately shows
      // or hides the actionFrame actor.
      if (selectedItems.size() <= 0) {
         getViewModel().findNode("frameAnimation").visible = false;
      }

      BoxLayoutNode troopGroupsNode = getViewModel().findNodeOfType("troopGroups", BoxLayoutNode.class);

      // Five flag slots are always filled. Indexes past the list, or null entries, get an empty
      // flag, so with two groups the last three slots are blank.
      for (int i = 0; i < 5; i++) {
         if (i < troopGroups.size() && troopGroups.get(i) != null) {
            TroopGroupFlagView unitView = new TroopGroupFlagView();
            unitView.setGroup(null, troopGroups.get(i).toMarchUnit(), true, true, false);
            troopGroupsNode.addChild(unitView.build());
         }
         else {
            TroopGroupFlagView unitView = new TroopGroupFlagView();
            unitView.setGroup(null, null, true, true, false);
            troopGroupsNode.addChild(unitView.build());
         }
      }

      //***********************************************************
      // TIMES
      //***********************************************************
      Army army = model.getArmy().previewMarch(getTroopIds(),
            getTroopCounts(), getItemIds());
      // The preview army includes the selected item ids, so a speed item changes the march time
      // shown. The distance is measured from the player's city tile to the target tile.
      int marchTime = model.getMarches().calcMarchSeconds(army,
            Tile.distanceTo(model.getCity().getTileId(), march.getId()),
            MarchType.NON_BATTLE);
      // Values of the same effect are summed. onEvent keeps at most one item per effect, though,
      // so each total is one item's value or 0.
      int apBoost = 0, hpBoost = 0;
      for (Item item : selectedItems) {
         apBoost = item.getEffect() == ItemEffect.ENCHANT_AP? apBoost + item.getEffectValue() : apBoost;
         hpBoost = item.getEffect() == ItemEffect.ENCHANT_HP? hpBoost + item.getEffectValue() : hpBoost;
      }
      // For example, an AP item with effect value 10 shows as "+10%".
      getViewModel().findTextNode("ap").text = MessageFormat.format("+{0}%", apBoost);
      getViewModel().findTextNode("hp").text = MessageFormat.format("+{0}%", hpBoost);
      getViewModel().findTextNode("time").text = TimeFormatter.format(marchTime, "hh:mm:ss");

      // initView needs the adapter created in setup. The price and buttons are filled after the
      // list is attached.
      initView();
      updatePrice(view);
      updateButtons(view);
   }

   @Override
   public void viewLoaded() {
      super.viewLoaded();

      getView().clearActions();

      // While items are selected, the frame pulses without end, fading in for half a second and
      // out for half a second. clearActions above removes the previous pulse, so rebuilds do not
      // stack loops.
      if (selectedItems.size() > 0) {
         getView().findActor("actionFrame").setVisible(true);
         getView().findActor("actionFrame").addAction(Actions.forever(Actions.sequence(
            Actions.fadeIn(0.5f, Interpolation.sine),
            Actions.fadeOut(0.5f, Interpolation.sine)))
         );
      }
      else {
         getView().findActor("actionFrame").setVisible(false);
      }
   }

   @Override
   public void rebuild() {
      // The item list's scroll offset is saved before the rebuild and restored after it, so
      // picking an item does not send the list back to the top.
      ScrollPaneState scrollPaneState = new ScrollPaneState();
      scrollPaneState.saveScroll(itemList.getScrollPane());

      super.rebuild();

      scrollPaneState.restoreScroll(itemList.getScrollPane());
   }

   @Override
   public void onEvent(PooledUiEvent event) {
      // Both handled event types carry the clicked Item as their data.
      Item item = (Item) event.getData();
      switch (event.getType()) {
         case USE_ITEM_CLICKED:
            // only one item per effect can be applied
            for (Item selectedItem : selectedItems) {
               if (selectedItem.getEffect() == item.getEffect()) {
                  selectedItems.remove(selectedItem);
                  break;
               }
            }
            selectedItems.add(item);
            break;
         case APPLIED_ITEM_CLICKED:
            selectedItems.remove(item);
            break;
      }
      // Every event, including types that are not handled, rebuilds the screen so the boosts,
      // time, price and frame match the selection.
      rebuild();
   }

   private void updatePrice(ViewSpec view) {
      view.findTextNode("price").text = TimeFormatter.PriceFormatter.format(getTotalCost());
   }

   private void updateButtons(ViewSpec view) {
      // A tile with resources is always labelled as an attack, whatever its type.
      if (march.hasResources()) {
         view.findActorNode("nextButton2").text = Localizer
            .translate("ui", "march.attack");
      }
      else {
         view.findActorNode("nextButton2").text = getNextButtonText();
      }

      // A new ConfirmClickListener is attached on each model load, and it holds this screen for
      // starting the march.
      view.findActorNode("nextButton2").eventListener = new ConfirmClickListener(this);
      // Shows the march energy cost computed on the world map from the city tile to the target
      // tile.
      view.findTextNode("energyAmount").setText(String.valueOf(model.getMarches()
         .getMarchCost(GameContext.getWorld().getMap(),
            this.model.getCity().getTileId(), march.getId())));
   }

   private String getNextButtonText() {
      switch (march.getType()) {
         case SITE:
            return march.hasResources() ? Localizer
               .translate("ui", "march.attack") : Localizer
               .translate("ui", "march.moving");
         case PLANTATION:
            return Localizer.translate("ui", "march.mining");
         case VILLAGE:
            return Localizer.translate("ui", "march.attack");
         case BARBARIAN_CAMP:
            return Localizer.translate("ui", "march.attack");
         // A capital reads as reinforcement only when the player is in an alliance whose id equals
         // the capital's captor. Otherwise it reads as an attack.
         case CAPITAL:
            return model.getAlliance().hasAlliance()
               && model.getAlliance().getAllianceId() == march
               .getCapitalState().getCaptor() ? Localizer
               .translate("ui", "march.reinforcement") : Localizer
               .translate("ui", "march.attack");
         default:
            return Localizer.translate("ui", "march.moving");
      }
   }

   @Override
   public String getViewName() {
      return Localizer.translate("ui", "prepare.legion.selectItems");
   }

   /**
    * The array has one slot per troop group, but only the first five indexes are written, matching
    * the five flag slots, and later slots stay 0.
    */
   final int[] getTroopIds() {
      int[] ids = new int[troopGroups.size()];
      for (int i = 0; i < troopGroups.size() && i < 5; i++) {
         ids[i] = troopGroups.get(i).source.getHeroId();
      }
      return ids;
   }

   /**
    * Parallel to getTroopIds: index i holds the count for the same group.
    */
   final int[] getTroopCounts() {
      int[] counts = new int[troopGroups.size()];
      for (int i = 0; i < troopGroups.size() && i < 5; i++) {
         counts[i] = troopGroups.get(i).count;
      }
      return counts;
   }

   final ArrayList<Integer> getItemIds() {
      ArrayList<Integer> itemIds = new ArrayList<>();
      for (Item item : selectedItems) {
         itemIds.add(item.getId());
      }
      return itemIds;
   }

   /**
    * For example, selected items priced 50 and 30, with the first already in the inventory, cost
    * 30. A total of 0 makes confirmCost skip the price dialog.
    */
   final int getTotalCost() {
      int cost = 0;
      // items already in the inventory are free
      for (Item item : selectedItems) {
         cost = model.getInventory().hasItem(item.getId()) == false ? cost + item.getPrice() : cost;
      }
      return cost;
   }

   private MarchItemListAdapter itemListAdapter;
   private VirtualList itemList;

   /**
    * Wraps the adapter from setup in a new virtual list inside the itemListView node. rebuild
    * reads this field for the scroll position.
    */
   private void initView() {
      DelegateNode listNode = getViewModel().findNodeOfType("itemListView", DelegateNode.class);
      itemList = new VirtualList(listNode, itemListAdapter);
      listNode.setView(itemList);
   }

   /**
    * Items are grouped by effect in the order AP, HP, then march speed, and only purchasable items
    * are offered.
    */
   private ArrayList<Item> buildItemList() {
      ArrayList<Item> items = new ArrayList<>();
      for (Item item : Item.getItemsByEffect(ItemEffect.ENCHANT_AP)) {
         if (item.isPurchasable()) {
            items.add(item);
         }
      }
      for (Item item : Item.getItemsByEffect(ItemEffect.ENCHANT_HP)) {
         if (item.isPurchasable()) {
            items.add(item);
         }
      }
      for (Item item : Item.getItemsByEffect(ItemEffect.INCREASE_MARCH_SPEED)) {
         if (item.isPurchasable()) {
            items.add(item);
         }
      }
      return items;
   }
}
