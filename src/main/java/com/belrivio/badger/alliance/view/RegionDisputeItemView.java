/*
 * Renders a disputed region row, with its bestow control, lord name, region name, daily honor and
 * map jump. Like the conquered row, it reads player and territory data that bind takes from the
 * session. A gauge action is added once the actors exist, so bind must run before onModelAttached
 * and onActorsCreated even though it is declared between them.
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

public class RegionDisputeItemView extends View {

	private ProgressBar stateGauge;
	private RegionConquestItem item;
	private PooledEventHandler listener;
	private PlayerState player;
	private TerritoryStatus status;
	private TerritoryTile region;

	public RegionDisputeItemView() {
		super(new ViewKey("alliance/allianceRegionDisputeItemView"));
	}

	@Override
	public void onModelAttached(ViewSpec entity) {
		super.onModelAttached(entity);
		int regionId = item.region.getId();

		// Only the alliance master may bestow a region
		if (player.getAlliance().getAlliance().getMember(player.getId()).getMemberRole() != MemberRole.MASTER) {
			entity.removeNode("bestow");
		} else {
			// This is the reverse of the conquered row's lord test: a master may bestow only when
			// the region has a lord and is neither neutral nor disputed.
			if (status == TerritoryStatus.NEUTRAL || status == TerritoryStatus.DISPUTE || !region.isLorded(regionId)) {
				entity.findEntityNode("bestow").isDisabled = true;
			} else {
				entity.findEntityNode("bestow").eventListener = new EventTriggerListener(listener, UiEventType.BESTOW_REGION_CLICKED, 0, item);
			}
		}

		((ImageNode) entity.findNode("icon")).file = item.getIconPath();

		// With no lord, or while disputed, userName keeps whatever text the template holds.
		if (status != TerritoryStatus.DISPUTE && region.isLorded(regionId)) {
			entity.findTextNode("userName").text = player.getAlliance().getAlliance().getMember(region.getLordID(regionId)).getName();
		}

		entity.findTextNode("name").text = Localizer.translate("region", String.format(Locale.ROOT, "region%d.name", regionId));
		// Daily honor is the reward honor of the capital of the region's tile record, which is
		// looked up by regionId.
		entity.findTextNode("honor").text = Localizer.translate("ui", "alliance.region.honor.daily", item.getTerritoryType().getCapital().getRewardHonor());
		// The int argument is the packed sector x and y from getHonor.
		entity.findEntityNode("button").eventListener = new EventTriggerListener(listener, UiEventType.MOVE_TO_WORLD_MAP_CLICKED, item.getHonor());
	}

	public void bind(RegionConquestItem entity, TerritoryStatus conquestStatus, PooledEventHandler eventHandler) {
		this.player = GameContext.getSession().getPlayer();
		// Snapshot of the alliance territory data, used for the lord tests and lookups in
		// onModelAttached.
		this.region = player.getAlliance().getAlliance().getUpgrade();
		this.item = entity;
		this.status = conquestStatus;
		this.listener = eventHandler;
	}

	@Override
	public void onActorsCreated() {
		super.onActorsCreated();
		stateGauge = (ProgressBar) findActor("stateGauge");
		// Shares RegionGaugeAction with the conquered row; item and status must already be bound
		// when actors are created.
		stateGauge.addAction(new RegionGaugeAction(item, status, stateGauge));
	}
}
