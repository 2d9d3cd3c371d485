/*
 * Shows one button per march, including the scout when one exists, with all buttons sorted by
 * march id. It keeps the selected march in the shared world state. A tap toggles selection and
 * scrolls the camera to the march's current position. A long press opens the march's info, or a
 * warning for the scout or a march that no longer exists. A guide hint with a bobbing arrow stays
 * visible while the guide is active, and a MarchBegin subscription made in create selects each
 * newly started march.
 */
package com.belrivio.badger.march.view;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.belrivio.badger.GameContext;
import com.belrivio.badger.flow.PooledEventHandler;
import com.belrivio.badger.flow.PooledUiEvent;
import com.belrivio.badger.flow.UiEventType;
import com.belrivio.badger.flow.UiLoader;
import com.belrivio.badger.screen.stack.View;
import com.belrivio.badger.screen.stack.ViewController;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.dialog.Dialog;
import com.belrivio.badger.dialog.DialogBuilder;
import com.belrivio.badger.ui.actors.ViewSpec;
import com.belrivio.badger.march.view2.MarchControlButtonView;
import com.belrivio.badger.tiledialog.WorldViewController;
import com.belrivio.badger.client.game.world.map.tile.MarchMovement;
import com.belrivio.badger.common.PlainException;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.common.model.army.March;
import com.belrivio.badger.common.model.map.tile.Tile;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.event.EventHandler;
import com.belrivio.badger.event.GameEvent;
import com.belrivio.badger.time.GameClock;
import com.belrivio.badger.switchmap.WorldMap;

import java.util.ArrayList;
import java.util.Collections;
import com.belrivio.badger.helper.guide.GuideManager;

public class LongPressLearningController extends ViewController implements PooledEventHandler, EventHandler {
	
	private PlayerState model;
	WorldViewController marchController;
	private ArrayList<MarchControlButtonView> listItems;
	private View longPressView;
	
	private WorldMap selection;
	
	@Override
	public void create(){
		super.create();
		
		GameContext.getEventDispatcher().subscribe(this, GameEvent.MarchBegin);
	}
	
	@Override
	public void init(ViewKey key) {
		// The one-argument form always throws; init(key, worldController) must be used so the
		// scroll target and popup stage are set.
		throw new PlainException();
	}
	
	public void init(ViewKey key, WorldViewController marchViewController) {
		super.init(key);
		
		model = GameContext.getSession().getPlayer();
		this.marchController = marchViewController;
		listItems = new ArrayList<>();
		selection = GameContext.getWorld();
	}
	
	@Override
	protected void onModelLoaded(ViewSpec root){
		super.onModelLoaded(root);
		
		// The hint view is loaded separately and given a fixed name so viewLoaded can find it by
		// that name.
		ViewSpec spec = UiLoader.loadUiViewFor(new ViewKey("march/longPressLearningView"));
		spec.name = "longPressLearningView";
		getViewModel().addChild(spec);
		
		listItems.clear();

		ArrayList<March> marches = new ArrayList<>();
		if(model.getMarches().getScout() != null){
			marches.add(model.getMarches().getScout());
		}
		for(March march : model.getMarches().getAllMarches())
			marches.add(march);
		
		TroopIdComparator comparator = new TroopIdComparator(this);
		// Sorting happens after the scout is added, so the scout's place depends on its id like
		// any other march.
		Collections.sort(marches, comparator);
		
		for(int i=0; i<marches.size(); ++i){
			MarchControlButtonView c = new MarchControlButtonView();
			// The index passed is the position after sorting.
			c.setup(marches.get(i), i, this);
			root.addChild(c.getSpec());
			listItems.add(c);
		}
	}
	
	@Override
	public void viewLoaded(){
		super.viewLoaded();
		
		longPressView = (View) getView().findActor("longPressLearningView");
		
		Actor arrow = getView().findActor("arrow");
		// The arrow moves up 2 units and back down, each leg 0.5 s with sine easing, repeating
		// forever.
		arrow.addAction(Actions.forever(Actions.sequence(Actions.moveBy(0, 2, 0.5f, Interpolation.sine), Actions.moveBy(0, -2, 0.5f, Interpolation.sine))));
		
		updateLearningVisibility();
		initView();
	}
	
	public void initView(){
		// With no selected march, every button is unchecked; otherwise only the button whose march
		// id matches is checked.
		if(selection.getSelectedMarch() == null){
			for(MarchControlButtonView c : listItems)
				c.setChecked(false);
		} else {
			for(MarchControlButtonView c : listItems)
				c.setChecked(c.getMarch().getId() == selection.getSelectedMarch().getId());
		}
	}
	
	/** Drops the selected march and unchecks every button. */
	public void clearSelectedMarch(){
		// Passing -1 clears the selection held in the world state.
		selection.setSelectedMarch(-1);
		initView();
	}
	
	private void selectTroop(March march){
		// The movement is evaluated at the server time in milliseconds, so the camera scrolls to
		// the march's position at this moment.
		MarchMovement advance = new MarchMovement(march);
		advance.update(GameClock.getServerTime());
		marchController.scrollToPosition(advance.getX(), advance.getY(), false);
	}
	
	@Override
	public void onEvent(PooledUiEvent event) {
		// Both list events carry the March of the button that was pressed.
		March march = (March) event.getData();
		
		switch(event.getType()){
		case LIST_ITEM_SELECTED:
			
			for(MarchControlButtonView c : listItems){
				// The button is matched by reference; tapping the selected march again deselects
				// it, while any other march is scrolled to first and then selected.
				if(c.getMarch() == march){
					if(selection.getSelectedMarch() == march){
						 selection.setSelectedMarch(-1);
					}else{
						selectTroop(march);
						selection.setSelectedMarch(march.getId());
					}
					break;
				}
			}
			
			// When the tap left nothing selected, the world controller is told to hide its tile
			// action view.
			if(selection.getSelectedMarch() == null){
				PooledUiEvent.dispatch(marchController, UiEventType.HIDE_TILE_ACTION_VIEW, 0);
			}
			initView();
			
			break;
		case LIST_ITEM_LONG_PRESSED:
			
			// Long presses are ignored while the player's preferences are frozen.
			if(model.getPreferences().isFrozen())
				break;
			
			// The first long press during the guide resets it, and the hint is hidden right away.
			if (GuideManager.getInstance().isActive()) {
                GuideManager.getInstance().reset();
                updateLearningVisibility();
            }
			
			if(model.getMarches().getScout() != null && model.getMarches().getScout().getId() == march.getId()){
				
				Dialog dialog = new DialogBuilder().setView(Dialog.CONFIRM_VIEW)
						.setTitle(Localizer.translate("ui", ("dialog.warning")))
						.setMessage(Localizer.translate("ui", ("march.longpress.scout")))
						.build();

				marchController.stage.show(dialog);
				
			}else if(model.getMarches().getMarch(march.getId()) != null){

				// Only a march still found by id gets its info; its packed destination is split
				// into x and y, and the callback opens the popup once the tile arrives.
				GameContext.getWorld().requestTile(Tile.unpackX(march.getDestination()), Tile.unpackY(march.getDestination()), new LegionInfoCallback(this, march));
			}else{
				
				Dialog dialog = new DialogBuilder().setView(Dialog.CONFIRM_VIEW)
						.setTitle(Localizer.translate("ui", ("dialog.warning")))
						.setMessage(Localizer.translate("ui", ("march.longpress.invalid")))
						.build();

				marchController.stage.show(dialog);
			}
			
			break;
		}
	}
	
	private void updateLearningVisibility() {
		if(longPressView != null)
			longPressView.setVisible(GuideManager.getInstance().isActive() && listItems.size() > 0);
	}
	
	@Override
	public void onEvent(GameEvent event, Object msg) {
		switch(event){
		case MarchBegin:
			
			// The message is the started march's id as a boxed long; selecting it here keeps the
			// buttons in step with a march started elsewhere.
			long marchId = (long) msg;
			selection.setSelectedMarch(marchId);
			
			initView();
			break;
		}
	}

}
