/*
 * Lets the player pick items that raise a march's attack, health and march-speed bonuses, then
 * shows the resulting totals and a price. Setup goes through init(key, army), which reads the base
 * bonuses and builds an ItemSelector with this panel as its event handler. Selector clicks arrive
 * in onEvent, which edits selectedItems and calls rebuild. Each model load (onModelLoaded) then
 * redraws the troop flags, the totals, the item list and the price from that selection.
 */
package com.belrivio.badger.march.view;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.belrivio.badger.GameContext;
import com.belrivio.badger.common.PlainException;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.common.model.army.March;
import com.belrivio.badger.common.model.battle.BattleSpecialty;
import com.belrivio.badger.common.model.item.Item;
import com.belrivio.badger.common.model.item.ItemEffect;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.flow.PooledEventHandler;
import com.belrivio.badger.flow.PooledUiEvent;
import com.belrivio.badger.flow.ScrollPaneState;
import com.belrivio.badger.flow.TimeFormatter;
import com.belrivio.badger.screen.stack.ViewController;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.ui.actors.BoxLayoutNode;
import com.belrivio.badger.ui.actors.DelegateNode;
import com.belrivio.badger.ui.actors.ViewSpec;
import com.belrivio.badger.ui.widgets.VirtualList;
import com.belrivio.badger.b.e.w.itemlist.ItemSelector;
import com.belrivio.badger.army.view.TroopGroupFlagView;

import java.text.MessageFormat;
import java.util.ArrayList;

public class LegionEnchantPanel extends ViewController implements PooledEventHandler {
	PlayerState player;
	March legion;
	/**
	 * Base bonuses read from the army's effects in init; the shown totals are these plus the
	 * selected items.
	 */
	private int apBonus;
	private int hpBonus;
	private int marchSpeedBonus;
	/**
	 * Kept to at most one item per effect by onEvent.
	 */
	private ArrayList<Item> selectedItems;
	private VirtualList itemList;
	private ItemSelector itemSelector;

	@Override
	public void init(ViewKey key) {
		// Throws so the panel can only be set up through init(key, army), which supplies the march
		// the panel reads from.
		throw new PlainException();
	}

	public void init(ViewKey key, March army) {
		super.init(key);
		player = GameContext.getSession().getPlayer();
		legion = army;

		apBonus = army.getArmy().getEffects().getBonus(BattleSpecialty.STRENGTHEN_ALL);
		hpBonus = army.getArmy().getEffects().getBonus(BattleSpecialty.HARDEN_ALL);
		marchSpeedBonus = army.getArmy().getEffects().getBonus(BattleSpecialty.INCREASE_MARCH_SPEED);

		selectedItems = new ArrayList<Item>();
		// Only effects whose base bonus is above zero are offered, e.g. AP 10, HP 0, speed 5 gives
		// ENCHANT_AP and INCREASE_MARCH_SPEED.
		ArrayList<ItemEffect> availableEffects = new ArrayList<ItemEffect>();
		if (apBonus > 0) {
			availableEffects.add(ItemEffect.ENCHANT_AP);
		}
		if (hpBonus > 0) {
			availableEffects.add(ItemEffect.ENCHANT_HP);
		}
		if (marchSpeedBonus > 0) {
			availableEffects.add(ItemEffect.INCREASE_MARCH_SPEED);
		}
		// The candidate items from collectItems cover all three effects; the effect list is handed
		// over separately.
		itemSelector = new ItemSelector(collectItems(), availableEffects, this);
	}

	private boolean initView() {
		// True when the base bonuses sum above zero; the same check drives the frame's visibility
		// in onModelLoaded and viewLoaded.
		return (apBonus + hpBonus + marchSpeedBonus) > 0;
	}

	@Override
	protected void onModelLoaded(ViewSpec model) {
		super.onModelLoaded(model);
		if (selectedItems.size() <= 0 && !initView())
			getViewModel().findGroupNode("frameAnimation").visible = false;
			
		BoxLayoutNode troopGroupsLayout = getViewModel().findNodeOfType("troopGroups", BoxLayoutNode.class);
		// Always fills five slots; a missing or null troop entry gets an empty flag, so three
		// troops give three filled flags and two empty ones.
		for (int i = 0; i < 5; i++) {
			if (i < legion.getArmy().getTroops().size() && legion.getArmy().getTroops().get(i) != null) {
				TroopGroupFlagView troopGroupFlagView = new TroopGroupFlagView();
				troopGroupFlagView.setGroup(null, legion.getArmy().getTroops().get(i), true, true, false);
				troopGroupsLayout.addChild(troopGroupFlagView.getSpec());
			} else {
				TroopGroupFlagView troopGroupFlagView = new TroopGroupFlagView();
				troopGroupFlagView.setGroup(null, null, true, true, false);
				troopGroupsLayout.addChild(troopGroupFlagView.getSpec());
			}
		}

		// Each total starts from the base bonus and each selected item adds its effect value to
		// the matching one, e.g. base AP 10 plus an ENCHANT_AP item of 15 shows "+25%".
		int calculatedApBonus = apBonus;
		int calculatedHpBonus = hpBonus;
		int calculatedMarchSpeedBonus = marchSpeedBonus;

		for(Item item : selectedItems){
			if (item.getEffect() == ItemEffect.ENCHANT_AP){
				calculatedApBonus += item.getEffectValue();
			}
			if (item.getEffect() == ItemEffect.ENCHANT_HP){
				calculatedHpBonus += item.getEffectValue();
			}
			if (item.getEffect() == ItemEffect.INCREASE_MARCH_SPEED){
				calculatedMarchSpeedBonus += item.getEffectValue();
			}
		}
		
		getViewModel().findTextNode("ap").text = MessageFormat.format("+{0}%", calculatedApBonus);
		getViewModel().findTextNode("hp").text = MessageFormat.format("+{0}%", calculatedHpBonus);
		getViewModel().findTextNode("time").text = MessageFormat.format("+{0}%", calculatedMarchSpeedBonus);

		// The list is recreated on every model load, and rebuild reads itemList, so a model must
		// have loaded before the first rebuild.
		initItemList();
		updatePrice(model);
		bindNextButton(model);
	}

	private void initItemList() {
		DelegateNode dn = getViewModel().findNodeOfType("itemListView", DelegateNode.class);
		itemList = new VirtualList(dn, itemSelector);
		dn.setView(itemList);
	}

	private ArrayList<Item> collectItems() {
		// Gathers purchasable items in the order AP, HP, march speed.
		ArrayList<Item> result = new ArrayList<Item>();
		for (Item item : Item.getItemsByEffect(ItemEffect.ENCHANT_AP)) {
			if (item.isPurchasable())
				result.add(item);
		}
		for (Item item : Item.getItemsByEffect(ItemEffect.ENCHANT_HP)) {
			if (item.isPurchasable())
				result.add(item);
		}
		for (Item item : Item.getItemsByEffect(ItemEffect.INCREASE_MARCH_SPEED)) {
			if (item.isPurchasable())
				result.add(item);
		}

		return result;
	}

	private void updatePrice(ViewSpec model) {
		// The price is recomputed from the current selection on each model load.
		model.findTextNode("price").text = TimeFormatter.PriceFormatter.format(Integer.valueOf(calculatePrice()));
	}

	private void bindNextButton(ViewSpec model) {
		model.findEntityNode("nextButton2").eventListener = new ItemUseListener(this);
	}

	@Override
	public void viewLoaded() {
		super.viewLoaded();
		// Clearing first keeps repeated viewLoaded calls from stacking extra pulse loops; each
		// cycle fades in over 0.5 s and out over 0.5 s.
		getView().clearActions();
		if (selectedItems.size() <= 0 && !initView()) {
			getView().findActor("actionFrame").setVisible(false);
		} else {
			getView().findActor("actionFrame").setVisible(true);
			getView().findActor("actionFrame").addAction(Actions.forever(Actions.sequence(Actions.fadeIn(0.5f, Interpolation.sine),
				Actions.fadeOut(0.5f, Interpolation.sine))));
		}
	}

	@Override
	public void onEvent(PooledUiEvent event) {
		// Both handled event types carry the clicked Item as data.
		Item item = (Item) event.getData();

		switch (event.getType()) {
			case USE_ITEM_CLICKED:
				// only one item per effect can be applied
				for (Item otherItem : selectedItems) {
					if (otherItem.getEffect() == item.getEffect()) {
						// Drops the earlier item with the same effect so the click replaces it;
						// the break is needed because the for-each iterator would throw after a
						// removal.
						selectedItems.remove(otherItem);
						break;
					}
				}
				selectedItems.add(item);
				break;
			case APPLIED_ITEM_CLICKED:
				// Removal matches by equals; an item not in the list leaves it unchanged.
				selectedItems.remove(item);
				break;
		}
		rebuild();
	}

	@Override
	public void rebuild() {
		ScrollPaneState ss = new ScrollPaneState();
		// The scroll offset is saved before super.rebuild and restored after, since the reload
		// recreates the item list and would otherwise reset its scroll.
		ss.saveScroll(itemList.getScrollPane());
		super.rebuild();
		ss.restoreScroll(itemList.getScrollPane());
	}

	@Override
	public String getViewName() {
		return Localizer.translate("ui", "prepare.legion.selectItems");
	}

	final ArrayList<Integer> getSelectedIds() {
		// Ids come out in selection order.
		ArrayList<Integer> result = new ArrayList<Integer>();

		for (Item item : selectedItems) {
			result.add(item.getId());
		}

		return result;
	}

	// Items the player already owns cost nothing.
	final int calculatePrice() {
		// Ownership is checked per item id, e.g. selected items priced 50 and 30 with the second
		// already owned give 50.
		int result = 0;
		for (Item item : selectedItems) {
			if (!player.getInventory().hasItem(item.getId())) {
				result += item.getPrice();
			}
		}
		return result;
	}
}
