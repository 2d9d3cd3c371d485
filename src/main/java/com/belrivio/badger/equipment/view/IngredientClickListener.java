package com.belrivio.badger.equipment.view;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.belrivio.badger.anim.ClickDetectListener;
import com.belrivio.badger.common.model.equipment.Ingredient;
import com.belrivio.badger.common.model.item.Item;

/**
 * Listener for when an ingredient/material is clicked. Gives a detail pop-up.
 * Holds either a basic Ingredient object or an Item instance.
 */
class IngredientClickListener extends ClickDetectListener {
	final EquipmentPopup popup;    //equipment pop-up built this listener
	private Actor frame;           //frame for the item, used to position tooltip
	/**
	 * Exactly one of ingredient and item is set; the other stays null.
	 */
	private Ingredient ingredient; //equipment ingredient
	private Item item;             //item material
	
	public IngredientClickListener(EquipmentPopup popup_, Actor frame_, Ingredient ingredient_) {
		popup = popup_;
		frame = frame_;
		ingredient = ingredient_;
	}
	
	public IngredientClickListener(EquipmentPopup popup_, Actor frame_, Item item_) {
		popup = popup_;
		frame = frame_;
		item = item_;
	}
	
	
	@Override
	public void onClick(InputEvent event, float x, float y) {
		super.onClick(event, x, y);
		
		// showDetail uses the ingredient when it is non-null, else the item. The frame anchors the
		// detail popup beside the clicked row.
		popup.showDetail(ingredient, item, frame);
	}

}
