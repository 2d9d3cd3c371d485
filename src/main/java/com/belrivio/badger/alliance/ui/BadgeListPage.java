/*
 * Lets the player pick an alliance badge from a virtual list and hands the chosen badge id back to
 * the handler given to open. The current selection lives in selectedBadge, which is preset from
 * the UI language, updated by list selection events and read when the view model is filled. An
 * optional coin mode keeps the coin-use row.
 */
package com.belrivio.badger.alliance.ui;

import com.belrivio.badger.alliance.adapter.BadgeListAdapter;
import com.belrivio.badger.flow.EventTriggerListener;
import com.belrivio.badger.flow.PooledEventHandler;
import com.belrivio.badger.flow.PooledUiEvent;
import com.belrivio.badger.flow.UiEventType;
import com.belrivio.badger.screen.stack.ViewController;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.ui.actors.DelegateNode;
import com.belrivio.badger.ui.actors.ImageNode;
import com.belrivio.badger.ui.actors.ViewSpec;
import com.belrivio.badger.ui.widgets.PressableButton;
import com.belrivio.badger.ui.widgets.VirtualList;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.common.model.alliance.AllianceBadge;

import java.util.ArrayList;
import java.util.Arrays;

public class BadgeListPage extends ViewController implements PooledEventHandler {
	private AllianceBadge selectedBadge;
	private PooledEventHandler listener;
	/**
	 * Whether the coin-use row stays in the view; open resets it to false.
	 */
	private boolean coinMode;

	public void open(ViewKey viewKey, PooledEventHandler callback) {
		super.init(viewKey);

		this.listener = callback;
		this.coinMode = false;
		this.selectedBadge = null;

		// Preselect the badge matching the current language
		for (AllianceBadge badge : AllianceBadge.getAll()) {
			// Badges with no language code are skipped and the first match wins. With no match the
			// selection stays null, and viewLoaded then disables the change button.
			if (badge.getLanguageCode() != null && badge.getLanguageCode().equals(Localizer.getLanguage().getCode())) {
				selectedBadge = badge;
				break;
			}
		}
	}

	public void open(ViewKey viewKey, PooledEventHandler callback, boolean coinMode) {
		// The two-argument open resets coinMode, so the flag must be set after that call.
		open(viewKey, callback);
		this.coinMode = coinMode;
	}

	@Override
	protected void onModelLoaded(ViewSpec view) {
		super.onModelLoaded(view);

		if (coinMode) {
			getViewModel().findTextNode("coinCount").setText(String.valueOf(50000));
		} else {
			// Outside coin mode the useCoin node is removed and the change button's text is
			// shifted 45 units right.
			getViewModel().findActorNode("change").textStyle.x += 45f;
			getViewModel().removeNode("useCoin");
		}

		// The badge name, flag image and change listener are only set when a badge is selected.
		if (selectedBadge != null) {
			getViewModel().findTextNode("badgeName").setText(selectedBadge.getLocalizedName());
			getViewModel().findImageNode("badgeImage").file = selectedBadge.getNationalFlagPath();
			getViewModel().findActorNode("change").eventListener = new EventTriggerListener(this, UiEventType.BADGE_CHANGE_CLICKED);
		}
		DelegateNode gridView = (DelegateNode) getViewModel().findNodeOfType("badgeListView", DelegateNode.class);
		// The adapter receives a fresh copy of all badges, the current selection and this page as
		// its PooledEventHandler.
		BadgeListAdapter adapter = new BadgeListAdapter(initView(), selectedBadge, this);
		gridView.setView(new VirtualList(gridView, adapter));
	}

	private ArrayList<AllianceBadge> initView() {
		return new ArrayList<>(Arrays.asList(AllianceBadge.getAll()));
	}

	@Override
	public void viewLoaded() {
		super.viewLoaded();
		((PressableButton) getView().findActor("change")).setDisabled(selectedBadge == null);
	}

	@Override
	public void onEvent(PooledUiEvent event) {
		switch (event.getType()) {
			case LIST_ITEM_SELECTED:
				// The selected badge is taken from the event data, then rebuild is called with the
				// new selection stored.
				selectedBadge = (AllianceBadge) event.getData();
				rebuild();
				break;
			case BADGE_CHANGE_CLICKED:
				// The page closes first, then the chosen badge id is dispatched to the handler
				// passed to open.
				handleBackSecondary();
				PooledUiEvent.dispatch(listener, UiEventType.BADGE_CHANGE_CLICKED, selectedBadge.getId());
				break;
			default:
				break;
		}
	}

	@Override
	public String getViewName() {
		return Localizer.translate("ui", "alliance.badge.list.title");
	}
}
