/*
 * Popup for choosing one troop type to send to a member's reinforcement request. It lists every
 * troop type except walls through ArmyUnitListAdapter and receives TROOP_SELECTED events in
 * onEvent. The support button is enabled once a troop is picked. SupportButtonListener then passes
 * the chosen Troop to the listener given to init and closes the popup. It must be set up with the
 * three-argument init, because the one-argument form throws. The member must be set before the
 * model loads, since both the description and the adapter read its reinforce amount.
 */
package com.belrivio.badger.reinforce;

import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.belrivio.badger.GameContext;
import com.belrivio.badger.common.PlainException;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.common.model.Troop;
import com.belrivio.badger.common.model.TroopType;
import com.belrivio.badger.common.model.alliance.Member;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.flow.PooledEventHandler;
import com.belrivio.badger.flow.PooledUiEvent;
import com.belrivio.badger.army.list.ArmyUnitListAdapter;
import com.belrivio.badger.army.view.TroopView;
import com.belrivio.badger.screen.stack.ViewController;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.ui.actors.DelegateNode;
import com.belrivio.badger.ui.actors.ViewSpec;
import com.belrivio.badger.ui.widgets.VirtualList;

import java.util.ArrayList;

public class ReinforceSupportView extends ViewController implements PooledEventHandler {
	private VirtualList troopList;
	private PlayerState player;
	private Member member;
	TroopView selectedTroop;
	PooledEventHandler listener;
	Button supportButton;

	@Override
	public void init(ViewKey args) {
		// Throws so that the listener and member can't be left unset.
		throw new PlainException();
	}

	public void init(ViewKey args, PooledEventHandler listener, Member member) {
		super.init(args);
		player = GameContext.getSession().getPlayer();
		this.listener = listener;
		this.member = member;
	}

	@Override
	protected void onModelLoaded(ViewSpec model) {
		super.onModelLoaded(model);
		// The description is filled with the member's requested reinforce amount.
		getViewModel().findTextNode("desc").text = Localizer.translate("ui",
				"reinforce.support.troop.desc", member.getReinforceAmount());
		initView();
		setupSupportButton();
	}

	private void initView() {
		// init troop list
		DelegateNode list = (DelegateNode) getViewModel().findNodeOfType("troopListView", DelegateNode.class);
		// Passing this view as handler routes the list's TROOP_SELECTED events to onEvent; the
		// reinforce amount is handed to the adapter as well.
		ArmyUnitListAdapter adapter = new ArmyUnitListAdapter(buildTroopList(), this,
				member.getReinforceAmount());
		troopList = new VirtualList(list, adapter);
		list.setView(troopList);
	}

	private void setupSupportButton() {
		getViewModel().findActorNode("support").eventListener = new SupportButtonListener(this);
	}

	private ArrayList<Troop> buildTroopList() {
		ArrayList<Troop> troops = new ArrayList<Troop>();
		// Walks the TroopType values in declaration order, skips WALL and maps each type through
		// the army's resolveBuilding.
		for (TroopType type : TroopType.values())
			if (type != TroopType.WALL)
				troops.add(player.getArmy().resolveBuilding(type));
		return troops;
	}

	@Override
	public void viewLoaded() {
		super.viewLoaded();
		supportButton = getView().findActor("support");
		// Disabled until a troop is picked, so SupportButtonListener never reaches a null
		// selectedTroop.
		supportButton.setDisabled(true);
	}

	@Override
	public void onEvent(PooledUiEvent event) {
		switch (event.getType()) {
		case TROOP_SELECTED:
			// Deactivates the previous pick so only one troop is highlighted at a time.
			if (selectedTroop != null)
				selectedTroop.setActive(false);

			TroopView view = (TroopView) event.getData();
			view.setActive(true);
			selectedTroop = view;
			// The first selection enables the button, and later selections keep it enabled.
			supportButton.setDisabled(false);
			break;
		}
	}

	@Override
	public String getViewName() {
		return Localizer.translate("ui", "reinforce.support");
	}
}
