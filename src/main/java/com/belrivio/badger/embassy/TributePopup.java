/*
 * Popup showing the alliance tribute for the region under the player's city: what it pays, the
 * embassy bonus, and a gauge counting down to its arrival. init fixes the region index,
 * onModelLoaded reads the tribute tile and ready time for that index and fills the description,
 * and viewLoaded wires the receive button and either the arrival animation or a GaugeAction.
 * GaugeAction, TributeReceiveListener and OverflowConfirm read or rebuild this popup through its
 * package-visible fields. Region loss and city moves recompute the index, and an alliance kick
 * closes the popup.
 */
package com.belrivio.badger.embassy;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.belrivio.badger.GameContext;
import com.belrivio.badger.common.ResourceType;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.common.model.CityBuildingType;
import com.belrivio.badger.common.model.CityField;
import com.belrivio.badger.common.model.item.Item;
import com.belrivio.badger.common.model.map.Terrain;
import com.belrivio.badger.common.model.map.tile.TileRecord;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.event.EventHandler;
import com.belrivio.badger.event.GameEvent;
import com.belrivio.badger.flow.TimeFormatter;
import com.belrivio.badger.flow.WidgetFactory;
import com.belrivio.badger.screen.stack.ViewController;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.ui.actors.GroupNode;
import com.belrivio.badger.ui.actors.ImageNode;
import com.belrivio.badger.ui.actors.ViewSpec;
import com.belrivio.badger.ui.widgets.LabelHolder;
import com.belrivio.badger.ui.widgets.ProgressBar;

public class TributePopup extends ViewController implements EventHandler {
	
	PlayerState city;
	/**
	 * Alliance building at the region index; null when the alliance has none there, which selects
	 * the no-tribute description.
	 */
	TileRecord tribute;
	/**
	 * Server time at which the tribute can be received; compared with city.getServerTime() here
	 * and in GaugeAction.
	 */
	int arrivalTime;
	private int tributeIndex;
	ProgressBar gauge;
	/**
	 * Assigned only in viewLoaded, and only when a tribute exists.
	 */
	LabelHolder receiveButton; 

	@Override
	public void create() {
		super.create();
		// Subscribes to the three events handled in onEvent; each can change or remove the
		// region's tribute.
		GameContext.getEventDispatcher().subscribe(this,
				GameEvent.AllianceRegionLost,
				GameEvent.AllianceKicked,
				GameEvent.CityMoved
				);
	}
	
	@Override
	public void init(ViewKey key) {
		super.init(key);
		city = GameContext.getSession().getPlayer();
		// The region index comes from the city's position, set here and again in onEvent. The tribute tile and
		// arrival time below are both looked up by it.
		tributeIndex = GameContext.getWorld().getMap().getRegionIndex(city.getCity().getTileX(), city.getCity().getTileY());
	}
	
	@Override
	protected void onModelLoaded(ViewSpec model) {
		super.onModelLoaded(model);
		// Both lookups depend on tributeIndex, so init or onEvent must have set it first.
		tribute = city.getAlliance().getBuilding(tributeIndex);
		arrivalTime = city.getAlliance().getTributeReadyTime(tributeIndex);
		
		
		// A building that exists but whose specialty is not a tribute kind is treated the same as
		// no building.
		if(tribute != null && tribute.getVillage().getSpecialty().isTribute()) {
	
			String iconStr = "";
			String rewardStr = "";
			String valueStr = "";
			// Each case sets the icon, the reward text and the embassy bonus; a specialty with no
			// case leaves all three strings empty.
			switch(tribute.getVillage().getSpecialty()) {
			case TRIBUTE_FOOD:
				iconStr = ResourceType.FOOD.getSmallMarkIcon();
				rewardStr = ResourceType.FOOD.getDisplayName() + ": " + TimeFormatter.PriceFormatter.format(tribute.getVillage().getTributeAmount());
				valueStr = String.valueOf(city.getCity().getBuilding(CityField.findByBuildingType(CityBuildingType.EMBASSY).getId()).getResourceTributeBonus()) + "%";
				break;
			case TRIBUTE_WOOD:
				iconStr = ResourceType.WOOD.getSmallMarkIcon();
				rewardStr = ResourceType.WOOD.getDisplayName() + ": " + TimeFormatter.PriceFormatter.format(tribute.getVillage().getTributeAmount());
				valueStr = String.valueOf(city.getCity().getBuilding(CityField.findByBuildingType(CityBuildingType.EMBASSY).getId()).getResourceTributeBonus()) + "%";
				break;
			case TRIBUTE_STONE:
				iconStr = ResourceType.STONE.getSmallMarkIcon();
				rewardStr = ResourceType.STONE.getDisplayName() + ": " + TimeFormatter.PriceFormatter.format(tribute.getVillage().getTributeAmount());
				valueStr = String.valueOf(city.getCity().getBuilding(CityField.findByBuildingType(CityBuildingType.EMBASSY).getId()).getResourceTributeBonus()) + "%";
				break;
			case TRIBUTE_ORE:
				iconStr = ResourceType.ORE.getSmallMarkIcon();
				rewardStr = ResourceType.ORE.getDisplayName() + ": " + TimeFormatter.PriceFormatter.format(tribute.getVillage().getTributeAmount());
				valueStr = String.valueOf(city.getCity().getBuilding(CityField.findByBuildingType(CityBuildingType.EMBASSY).getId()).getResourceTributeBonus()) + "%";
				break;
			case TRIBUTE_SILVER:
				iconStr = ResourceType.SILVER.getSmallMarkIcon();
				rewardStr = ResourceType.SILVER.getDisplayName() + ": " + TimeFormatter.PriceFormatter.format(tribute.getVillage().getTributeAmount());
				valueStr = String.valueOf(city.getCity().getBuilding(CityField.findByBuildingType(CityBuildingType.EMBASSY).getId()).getResourceTributeBonus()) + "%";
				break;
			// Item tributes take the item id from the terrain under the city and the region index;
			// the amount is printed unformatted and the bonus has no percent sign.
			case TRIBUTE_ITEM:
				Terrain terrain = GameContext.getWorld().getMap().getTerrain(city.getCity().getTileX(), city.getCity().getTileY());
				iconStr = Item.getItem(city.getAlliance().getTributeValueAt(terrain, tributeIndex)).getIconPath();
				rewardStr = Item.getItem(city.getAlliance().getTributeValueAt(terrain, tributeIndex)).getName() + ": " + tribute.getVillage().getTributeAmount();
				valueStr = String.valueOf(city.getCity().getBuilding(CityField.findByBuildingType(CityBuildingType.EMBASSY).getId()).getItemTributeBonus());
				break;
			// Gold and crystal use fixed icons and the embassy's currency bonus rather than its
			// resource bonus.
			case TRIBUTE_GOLD:
				iconStr = "images_ext/item_icon/add_gold_1.jpg";
				rewardStr = Localizer.translate("ui", "resource.cash") + ": " + TimeFormatter.PriceFormatter.format(tribute.getVillage().getTributeAmount());
				valueStr = String.valueOf(city.getCity().getBuilding(CityField.findByBuildingType(CityBuildingType.EMBASSY).getId()).getCurrencyTributeBonus()) + "%";
				break;
			case TRIBUTE_CRYSTAL:
				iconStr = "images_ext/item_icon/add_crystal_1.jpg";
				rewardStr = Localizer.translate("ui", "resource.crystal") + ": " + TimeFormatter.PriceFormatter.format(tribute.getVillage().getTributeAmount());
				valueStr = String.valueOf(city.getCity().getBuilding(CityField.findByBuildingType(CityBuildingType.EMBASSY).getId()).getCurrencyTributeBonus()) + "%";
				break;
			}
			// Passed as the second argument of the description, after the reward and before the
			// bonus value.
			String allyName = city.getCity().getBuilding(CityField.findByBuildingType(CityBuildingType.EMBASSY).getId()).getName();
			GroupNode itemGroup = getViewModel().findGroupNode("itemGroup");
			ImageNode image = WidgetFactory.createImage(iconStr, 100, 100);
			
			image.y = 16;
			image.x = 16;
			itemGroup.addChild(image);
			
			getViewModel().findTextNode("desc").text = 
					Localizer.translate("ui", "embassy.tribute.desc.yes", 
							rewardStr,
							allyName,
							valueStr);
		} else {
			getViewModel().findTextNode("desc").text = 
					Localizer.translate("ui", "embassy.tribute.desc.no");
		}
		
	}
	
	@Override
	public void viewLoaded() {
		super.viewLoaded();
		gauge = (ProgressBar) getView().findActor("gauge");
		if(tribute != null && tribute.getVillage().getSpecialty().isTribute()) {
			receiveButton = getView().findActor("receive");
			// Receiving stays disabled until server time reaches arrivalTime.
			receiveButton.setDisabled(city.getServerTime() < arrivalTime);
			receiveButton.addListener(new TributeReceiveListener(this));
			
			// Already arrived: start the looping fade, taking alpha to 0 and then back to 1 over
			// one second each, and label the gauge instead of counting down.
			if(city.getServerTime() >= arrivalTime){
				getView().findActor("completeAnimation").setVisible(true);
				getView().findActor("alphaAnimation").setVisible(true);
				getView().findActor("alphaAnimation").addAction(
						Actions.forever(Actions.sequence(
								Actions.alpha(0f, 1f, Interpolation.sine), 
								Actions.alpha(1f, 1f, Interpolation.sine))));
				gauge.setLabelText(Localizer.translate("ui", "embassy.tribute.arrived"));
			} else {
				// Not yet arrived: GaugeAction updates the gauge and rebuilds this popup once
				// arrivalTime passes.
				gauge.addAction(new GaugeAction(this));
			}
		}
	}
	
	@Override
	public void onEvent(GameEvent event, Object data) {
		switch (event) {
		case AllianceRegionLost:
		case CityMoved:
			//stay open only while the alliance still holds a region
			tributeIndex = GameContext.getWorld().getMap().getRegionIndex(city.getCity().getTileX(), city.getCity().getTileY());
			// The index is recomputed first so that both the check and the rebuild use the city's
			// new region.
			if(city.getAlliance().hasAlliance() && city.getAlliance().getBuilding(tributeIndex) != null) {
				rebuild();
			} else {
				// Closes the popup when there is no alliance or no building in the new region.
				stage.popController();
			}
			break;
		
		// Being kicked always closes the popup, without re-checking the region.
		case AllianceKicked:
			stage.popController();
		}
	}
}
