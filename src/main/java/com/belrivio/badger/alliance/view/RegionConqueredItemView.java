/*
 * Renders a conquered region row. bind captures the item and status together with the session's
 * player and that player's alliance territory data. onModelAttached sets up the bestow control,
 * the lord text, the name and the map jump. onActorsCreated then starts a gauge action from the
 * same item and status, so bind has to run before both.
 */
package com.belrivio.badger.alliance.view;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.flow.EventTriggerListener;
import com.belrivio.badger.flow.PooledEventHandler;
import com.belrivio.badger.flow.UiEventType;
import com.belrivio.badger.ui.actors.ViewSpec;
import com.belrivio.badger.ui.actors.ImageNode;
import com.belrivio.badger.ui.widgets.ProgressBar;
import com.belrivio.badger.screen.stack.View;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.client.screen.alliance.action.RegionGaugeAction;
import com.belrivio.badger.alliance.model.RegionConquestItem;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.common.model.alliance.MemberRole;
import com.belrivio.badger.common.model.alliance.TerritoryTile;
import com.belrivio.badger.common.model.map.TerritoryStatus;
import com.belrivio.badger.common.model.player.PlayerState;

import java.util.Locale;

public class RegionConqueredItemView extends View {

	private RegionConquestItem item;
	private PlayerState player;
	private TerritoryStatus status;
	private TerritoryTile region;
	private PooledEventHandler listener;
	private ProgressBar stateGauge;

	public RegionConqueredItemView() {
		super(new ViewKey("alliance/allianceRegionConqueredItemView"));
	}

	public void bind(RegionConquestItem entity, TerritoryStatus territoryStatus, PooledEventHandler eventHandler) {
		this.player = GameContext.getSession().getPlayer();
		// Captured once at bind; later changes to the session's alliance data are not seen until
		// the row is bound again.
		this.region = player.getAlliance().getAlliance().getUpgrade();
		this.item = entity;
		this.status = territoryStatus;
		this.listener = eventHandler;
	}

	@Override
	public void onModelAttached(ViewSpec entity) {
		super.onModelAttached(entity);
		int regionId = item.region.getId();

		// Only the alliance master may bestow a region
		if (player.getAlliance().getAlliance().getMember(player.getId()).getMemberRole() != MemberRole.MASTER) {
			// Non-masters lose the bestow node entirely instead of seeing it disabled.
			entity.removeNode("bestow");
		} else {
			// For a master, bestowing is blocked when the region is neutral, disputed or already
			// has a lord; otherwise a click sends BESTOW_REGION_CLICKED with the item.
			if (status == TerritoryStatus.NEUTRAL || status == TerritoryStatus.DISPUTE || region.isLorded(regionId)) {
				entity.findEntityNode("bestow").isDisabled = true;
			} else {
				entity.findEntityNode("bestow").eventListener = new EventTriggerListener(listener, UiEventType.BESTOW_REGION_CLICKED, 0, item);
			}
		}

		((ImageNode) entity.findNode("icon")).file = item.getIconPath();

		// Disputed or lordless regions show the "not bestowed" text; otherwise the lord's member
		// name fills the "bestowed" message.
		if (status == TerritoryStatus.DISPUTE || !region.isLorded(regionId)) {
			entity.findTextNode("userName").text = Localizer.translate("ui", "alliance.region.bestowed.false");
		} else {
			// Looks up the lord by id among the player's alliance members, so the lord must be in
			// that member list.
			entity.findTextNode("userName").text = Localizer.translate("ui", "alliance.region.bestowed.true", player.getAlliance().getAlliance().getMember(region.getLordID(regionId)).getName());
		}

		// Region names are keyed as region<id>.name, for example region12.name, with Locale.ROOT
		// keeping the id's digits ASCII.
		entity.findTextNode("name").text = Localizer.translate("region", String.format(Locale.ROOT, "region%d.name", regionId));
		// Sends the packed sector coordinates so the handler can move to the world map.
		entity.findEntityNode("button").eventListener = new EventTriggerListener(listener, UiEventType.MOVE_TO_WORLD_MAP_CLICKED, item.getHonor());

	}

	@Override
	public void onActorsCreated() {
		super.onActorsCreated();
		// Expects a ProgressBar actor named stateGauge in the template; the cast fails otherwise.
		stateGauge = (ProgressBar) findActor("stateGauge");
		stateGauge.addAction(new RegionGaugeAction(item, status, stateGauge));
	}
}
