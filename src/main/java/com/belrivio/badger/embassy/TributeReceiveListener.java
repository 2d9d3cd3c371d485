/*
 * Click handler for the receive button that acquires the capital's tribute and rebuilds the popup,
 * first asking for confirmation when a crystal tribute would overflow.
 */
package com.belrivio.badger.embassy;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.belrivio.badger.GameContext;
import com.belrivio.badger.anim.ClickDetectListener;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.common.model.CityBuildingType;
import com.belrivio.badger.common.model.map.tile.VillageSpecialty;
import com.belrivio.badger.dialog.Dialog;
import com.belrivio.badger.dialog.DialogBuilder;

class TributeReceiveListener extends ClickDetectListener{
		
	final TributePopup popup;
	
	TributeReceiveListener(TributePopup popup_){
		popup = popup_;
	}
	
	
	@Override
	public void onClick(InputEvent event, float x, float y) {
		super.onClick(event, x, y);
		
		// Clicks while the button is disabled, before the arrival time, do nothing.
		if(!popup.receiveButton.isDisabled()){
			
			// Only crystal tributes are checked for overflow, using the embassy building id.
			if(popup.tribute.getVillage().getSpecialty() == VillageSpecialty.TRIBUTE_CRYSTAL 
					&& popup.city.getInventory().wouldOverflowCrystal(popup.city.getCity().findBuildingId(CityBuildingType.EMBASSY))) {
				
				DialogBuilder dialog = new DialogBuilder()
				.setView(Dialog.DISMISS_VIEW)
				.setTitle(Localizer.translate("ui", "dialog.warning"))
				.setMessage(Localizer.translate("ui", "item.warning.crystal.overflow"))
				.setConfirmAction(new OverflowConfirm(this));
				
				// On confirm, OverflowConfirm performs the same acquire and rebuild as the else
				// branch.
				popup.stage.show(dialog.build());
				
			} else {
				GameContext.getSession().getCapital().acquireTribute();
				popup.rebuild();
			}
		}
	}

	
}
