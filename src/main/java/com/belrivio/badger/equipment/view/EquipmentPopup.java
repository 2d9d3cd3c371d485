/*
 * Popup for one equipment slot in one of three modes: tier up, re-tier, or execute a specialty.
 * setup must run first to store the key, equipment, slot and listener; onModelLoaded then works
 * out whether the player can pay, trims the layout for the mode, and sets buttons and warnings,
 * and viewLoaded binds actor-level listeners. Button clicks go through ButtonClickListener, which
 * calls handleBack and forwards an event to the stored listener; ingredient clicks go through
 * IngredientClickListener back to showDetail.
 */
package com.belrivio.badger.equipment.view;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.belrivio.badger.GameContext;
import com.belrivio.badger.common.helpers.Requirements;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.common.model.equipment.EquipmentInstance;
import com.belrivio.badger.common.model.equipment.Ingredient;
import com.belrivio.badger.common.model.equipment.Specialty;
import com.belrivio.badger.common.model.item.Item;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.equipment.tier.EquipmentTierPopup;
import com.belrivio.badger.equipment.view2.EquipmentIngredientView;
import com.belrivio.badger.flow.PooledEventHandler;
import com.belrivio.badger.flow.PooledUiEvent;
import com.belrivio.badger.flow.UiEventType;
import com.belrivio.badger.screen.stack.ViewController;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.tip.style.ItemDetailType;
import com.belrivio.badger.tip.view.TipView;
import com.belrivio.badger.ui.actors.LabelSpec;
import com.belrivio.badger.ui.actors.TextButtonSpec;
import com.belrivio.badger.ui.actors.UiNode;
import com.belrivio.badger.ui.actors.ViewSpec;
import com.belrivio.badger.ui.widgets.PressableButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class EquipmentPopup extends ViewController implements PooledEventHandler {
	
	private boolean insufficient;          //whether the player lacks what the upgrade/re-tier needs
	private EquipmentTierPopup mode;       //popup mode: tier up, re tier or execute
	
	private EquipmentInstance equipment;   //the equipment being operated on
	private PlayerState city;              //player's current city data
	private int slot;  //slot being upgraded.
	private PooledEventHandler listener;   //event listener to notify on upgrade/execution
	
	//pop-up for an item's detail.
	private TipView detailPopup;           
	/**
	 * Id of the item whose detail popup was last shown; kept across rebuilds so the same detail
	 * can be reopened.
	 */
	private int selectedItemId;            
	/**
	 * Rows built in buildIngredients; left unset in execute mode, where viewLoaded skips them.
	 */
	private ArrayList<EquipmentIngredientView> ingredientRows;
	
	public void setup(ViewKey key, EquipmentInstance equipment_, EquipmentTierPopup mode_, int slot_, PooledEventHandler listener_) {
		// mode must be set here before the model loads, since initView, updateButtons and
		// getViewName all read it.
		super.init(key);
		mode = mode_;
		equipment = equipment_;
		slot = slot_;
		city = GameContext.getSession().getPlayer();
		listener = listener_;
	}
	
	@Override
	protected void onModelLoaded(ViewSpec model) {
		super.onModelLoaded(model);
		// initView must run first: it sets insufficient, which updateButtons and updateWarnings
		// read.
		initView();
		updateSpecialtyVisibility();
		updateButtons();
		updateWarnings();
	}
	
	@Override
	public void viewLoaded() {
		super.viewLoaded();
		
		// Execute mode has no green button and no ingredient rows, so nothing is bound.
		if(!mode.isExecute()) {
			PressableButton button = getView().findActor("greenButton");
			button.setDisabled(insufficient);
	
			bindIngredientListeners();
		}
	}	
	
	
	private void initView() {
		
		//whether player lacks the resources or ingredients for upgrade or re-tier.
		//calculations are all done in Requirements class
		if(mode.isReTier()) {
			// Re-tier checks resources only, while tier up and execute both check the full cost
			// for the slot.
			insufficient = !Requirements.hasResourcesForLevel(city, equipment, slot);
		} else {
			insufficient = !Requirements.hasCostForLevel(city, equipment, slot);
		}

		if(mode.isExecute()) {
			getViewModel().removeNode("informationLayout");
		} else {
			getViewModel().removeNode("executionLayout");
			buildIngredients();
		}
	}
	
	
	/**
	 * Builds the ingredient list for an upgrade/re-tier popup. 
	 */
	private void buildIngredients() {
		// Tier up uses the full stat-up cost and re-tier the cost without currency; keys are item
		// ids and values the counts required.
		HashMap<Integer, Integer> ingredients = 
				mode == EquipmentTierPopup.TIER_UP_POPUP ? equipment.getStatUpCost(slot) :
					equipment.getStatUpCostExcludingCurrency(slot);
		
		ingredientRows = new ArrayList<EquipmentIngredientView>();
		for(Map.Entry<Integer, Integer> entry : ingredients.entrySet()){
			int id = entry.getKey();
			EquipmentIngredientView row = new EquipmentIngredientView();
			// Each row gets the id, the count the player holds, and the count required.
			row.setIngredient(id, city.getInventory().getItemCount(id), entry.getValue());
			getViewModel().findGroupNode("ingredientContainer").addChild(row.getSpec());
			ingredientRows.add(row);
		}
	}
	
	
	private void updateSpecialtyVisibility(){
		// Shows only the group matching slot 1, 2 or 3; any other slot hides all three.
		getViewModel().findGroupNode("firstSpecialty").visible = slot == 1;
		getViewModel().findGroupNode("secondSpecialty").visible = slot == 2;
		getViewModel().findGroupNode("thirdSpecialty").visible = slot == 3;
	}
	
	private void updateButtons() {
		if(mode.isExecute()) {
			//buttons for specialties. clicking executes
			getViewModel().removeNode("greenButton");
			// A null event type makes this button only call handleBack, with nothing dispatched.
			getViewModel().findActorNode("redButton").eventListener = new ButtonClickListener(this, listener, null, 0, null);
			// The first two selected heroes give the two specialty ids offered as choices, each
			// dispatched together with the slot.
			Integer firstSpecialty = city.getArmy().getSelectedHeroes()[0];
			Integer secondSpecialty = city.getArmy().getSelectedHeroes()[1];
			getViewModel().findTextNode("specialty1text").setText(Specialty.fromId(firstSpecialty).getDescription(equipment.getQuality(), equipment.getLevel()));
			getViewModel().findTextNode("specialty2text").setText(Specialty.fromId(secondSpecialty).getDescription(equipment.getQuality(), equipment.getLevel()));
			getViewModel().findActorNode("specialty1button").eventListener = new ButtonClickListener(
					this, listener, UiEventType.EQUIPMENT_POPUP_EXECUTE_BUTTON_CLICKED, slot, firstSpecialty);
			getViewModel().findActorNode("specialty2button").eventListener = new ButtonClickListener(
					this, listener, UiEventType.EQUIPMENT_POPUP_EXECUTE_BUTTON_CLICKED, slot, secondSpecialty);
			
		} else {
			//one button: up/retiered for upgrade/re-tier
			//it only gets a listener when resources suffice.
			getViewModel().removeNode("redButton");
			TextButtonSpec button = getViewModel().findActorNode("greenButton");
			button.text = mode.getText();
			// With insufficient resources the button gets no listener, and viewLoaded also
			// disables it.
			if (!insufficient) {
				button.eventListener = new ButtonClickListener(this, listener, UiEventType.EQUIPMENT_POPUP_BUTTON_CLICKED, slot, mode);
			} 
		}
	}
	
	
	//called when item is bought from shop. switch item's detail popup.
	@Override
	public void onEvent(PooledUiEvent event) {
		if (event.getType() == UiEventType.BUY_ITEM_CLICKED) {
			// Remembers the bought item so bindIngredientListeners can reopen its detail after the
			// rebuild.
			selectedItemId = event.getCode();
			rebuild();
		}
	}
	
	private void updateWarnings() {
		Specialty specialty = equipment.getSlotBonusType(slot);
		LabelSpec warning = getViewModel().findTextNode("warning");
		LabelSpec specialtyText = getViewModel().findTextNode("specialty");
		// Priority: the cost warning first (never in execute mode), then the tier-up hint when the
		// slot has no bonus type, else the slot's description.
		if(insufficient && !mode.isExecute()) {
			warning.setText(Localizer.translate("ui", "equipment.popup.warning"));
			warning.visible = true;
		} else if(specialty == null) {
			warning.setText(Localizer.translate("ui", "equipment.popup.tierUp"));
			warning.visible = true;
		} else {
			specialtyText.setText(equipment.getSlotDescription(slot));
			specialtyText.visible = true;
		}
	}
	
	@Override
	public String getViewName() {
		return mode.getText();
	}
	
	
	/**
	 * Shows/updates the detail popup after an ingredient is clicked
	 */
	final void showDetail(Ingredient ingredient, Item item, Actor actor) {
		// Only one detail popup is kept: any earlier one is removed before a new one is built.
		if(detailPopup != null) {
			detailPopup.remove();
		}
		detailPopup = new TipView();
		// Ingredients show an ingredient detail; the item path also records selectedItemId for
		// later rebuilds.
		if(ingredient != null) {
			detailPopup.setIngredient(ItemDetailType.EQUIPMENT_INGREDIENT, ingredient);
		} else{
			selectedItemId = item.getId();
			detailPopup.setItem(ItemDetailType.ITEM, item, this);
		}

		detailPopup.build();
		detailPopup.applyLayout(getViewModel());
		
		getView().addActor(detailPopup);
		detailPopup.positionRelativeTo(getView(), getView(), actor);
	}
	
	
	private void bindIngredientListeners() {
		for(EquipmentIngredientView row : ingredientRows){
			// Rows hold either an Ingredient or an Item; both get a click listener that opens the
			// detail popup.
			if(row.getItem() instanceof Ingredient) {
				row.addListener(new IngredientClickListener(
						this, row.findActor("frame"), (Ingredient)row.getItem()));
			} else {
				Item item = (Item)row.getItem();
				//re-show item detail popup in case it was open when view was rebuilt.
				Actor frame = row.findActor("frame");
				// Reopens the detail only if the previous popup is still attached and shows this
				// same item.
				if(detailPopup != null && detailPopup.getParent() != null && selectedItemId == item.getId()){
					showDetail(null, item, frame);
				}
				row.addListener(new IngredientClickListener(this, frame, item));
			}
		}
	}
	
	
}
