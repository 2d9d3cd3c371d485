/*
 * Shows one upgrade ingredient as an icon and an owned-over-needed count, greyed out when the
 * player has too few. setIngredient must run before the model is attached, since onModelAttached
 * reads the counts and item it stored.
 */
package com.belrivio.badger.equipment.view2;

import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.common.model.Displayable;
import com.belrivio.badger.common.model.equipment.Ingredient;
import com.belrivio.badger.common.model.item.Item;
import com.belrivio.badger.screen.stack.View;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.ui.actors.GroupNode;
import com.belrivio.badger.ui.actors.ImageNode;
import com.belrivio.badger.ui.actors.ViewSpec;

public class EquipmentIngredientView extends View {
	
	private int equipmentId;
	
	private int ownedCount;
	
	private int neededCount;
	
	private Ingredient item;
	
	public EquipmentIngredientView() {
		super(new ViewKey("equipment/equipmentIngredientView"));
	}
	
	public void setIngredient(int equipmentId, int ownedCount, int neededCount) {
		this.equipmentId = equipmentId;
		this.ownedCount = ownedCount;
		this.neededCount = neededCount;
		
		// The id is looked up as an ingredient; a null result is resolved later by getItem.
		this.item = Ingredient.getByItemId(equipmentId);
	}
	
	@Override
	public void onModelAttached(ViewSpec spec) {
		super.onModelAttached(spec);
		
		// Example: owned 3 and needed 5 pass 3 and 5 to the translated pattern.
		getSpec().findTextNode("ownOverNeed").setText(Localizer.translate("ui", "equipment.ingredient.ownOverNeed", ownedCount, neededCount));
		
		ImageNode icon = getSpec().findImageNode("icon");
		icon.file = getItem().getIconPath();
		
		// Equal counts, such as 5 of 5, leave the disabled overlay hidden; only a shortfall shows
		// it.
		if(ownedCount < neededCount) {
			GroupNode disabled = getSpec().findGroupNode("disabled");
			disabled.visible = true;
		}
	}
	
	// Falls back to a plain item when the id is not an ingredient.
	public Displayable getItem() {
		return item != null ? item : Item.getItem(equipmentId);
	}
	
}
