/*
 * Shows one alliance's details and, for its own members, the resource gauges, feature buttons and
 * the leave or delete button. init records whether the given alliance is the player's own.
 * onModelLoaded then swaps in the session's copy, fills the text and badge nodes and builds the
 * feature group, and viewLoaded attaches interval gauge actions. Feature clicks, silver donations
 * and the kicked event arrive through the two onEvent methods. The listener, gauge and callback
 * classes in this package read the package-private fields directly.
 */
package com.belrivio.badger.alliance.ui;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.alliance.AllianceSlot;
import com.belrivio.badger.alliance.view.AllianceFeature;
import com.belrivio.badger.alliance.view.AllianceFeatureButtonView;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.common.model.alliance.Alliance;
import com.belrivio.badger.common.model.alliance.AllianceBadge;
import com.belrivio.badger.common.model.alliance.Member;
import com.belrivio.badger.common.model.alliance.MemberRole;
import com.belrivio.badger.common.model.alliance.TerritoryTile;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.dialog.Dialog;
import com.belrivio.badger.dialog.DialogBuilder;
import com.belrivio.badger.event.EventHandler;
import com.belrivio.badger.event.GameEvent;
import com.belrivio.badger.flow.PooledEventHandler;
import com.belrivio.badger.flow.PooledUiEvent;
import com.belrivio.badger.screen.stack.ViewController;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.ui.actors.GroupNode;
import com.belrivio.badger.ui.actors.ImageNode;
import com.belrivio.badger.ui.actors.TextButtonSpec;
import com.belrivio.badger.ui.actors.ViewSpec;
import com.belrivio.badger.ui.widgets.ProgressBar;

import java.util.ArrayList;

public class AllianceController extends ViewController implements PooledEventHandler, EventHandler {

	ProgressBar coinGauge;
	ProgressBar honorGauge;
	ProgressBar upgradeGauge;
	Alliance alliance;
	private boolean inAlliance;
	private Member member;
	PlayerState player;
	TerritoryTile city;
	/**
	 * Zero when there is no upgrade tile, so every comparison with server time treats the upgrade
	 * as finished.
	 */
	int upgradeEndTime;

	@Override
	public void create() {
		super.create();
		// Subscribed here and unsubscribed in destroy; of the two events, only AllianceKicked is
		// acted on in onEvent.
		GameContext.getEventDispatcher().subscribe(this, GameEvent.ApplicantChanged, GameEvent.AllianceKicked);
	}

	public void init(ViewKey key, Alliance alliance) {
		super.init(key);
		this.alliance = alliance;
		player = GameContext.getSession().getPlayer();
		if (player.getAlliance().hasAlliance()) {
			// Compares ids, so a separately loaded copy of the player's own alliance still counts
			// as own.
			inAlliance = player.getAlliance().getAlliance().getId() == alliance.getId();
		} else {
			inAlliance = false;
		}
	}

	@Override
	protected void onModelLoaded(ViewSpec spec) {
		super.onModelLoaded(spec);
		if (inAlliance) {
			// For the player's own alliance, the session's object replaces the one passed to init,
			// so gauges and listeners read the session's alliance.
			alliance = GameContext.getSession().getPlayer().getAlliance().getAlliance();
			member = alliance.getMember(player.getId());
			city = alliance.getUpgrade();
			upgradeEndTime = city == null ? 0 : city.getUpgradeEndTime();
		}
		initView();
		setupFeatures();
	}

	private void initView() {
		getViewModel().findTextNode("name").text = Localizer.translate("ui", "alliance.title", alliance.getAlias(), alliance.getName());
		getViewModel().findTextNode("lord").text = Localizer.translate("ui", "alliance.info.master", alliance.getMaster().getName());
		getViewModel().findTextNode("members").text = Localizer.translate("ui", "alliance.info.member", alliance.getCurrentMemberCount(), alliance.getMemberCap());
		TerritoryTile upgrade = alliance.getUpgrade();
		// Shows the upgrade tile's region count, or 0 when no upgrade tile exists.
		getViewModel().findTextNode("region").text = Localizer.translate("ui", "alliance.info.region", upgrade == null ? 0 : upgrade.getRegions().size());
		ImageNode flagName = getViewModel().findImageNode("badgeImage");
		flagName.file = AllianceBadge.getById(alliance.getBadgeID()).getNationalFlagPath();
	}

	private void setupFeatures() {
		TextButtonSpec spec = getViewModel().findActorNode("funding");
		spec.eventListener = new FundingClickListener(this);
		GroupNode group = getViewModel().findGroupNode("features");
		TextButtonSpec leave = getViewModel().findActorNode("leave");
		// The leave node is taken out of the layout and re-added, for members only, at the end of
		// the features group after the feature buttons. Non-members never get it back.
		getViewModel().removeNode("leave");
		if (inAlliance) {
			// The show-region button gets a listener only while an upgrade is still running, the
			// same test viewLoaded uses for the upgrade gauge.
			if (upgradeEndTime > player.getServerTime()) {
				TextButtonSpec speedup = getViewModel().findActorNode("showRegion");
				speedup.eventListener = new ShowRegionClickListener(this);
			}
			for (AllianceFeature feature : AllianceFeature.values()) {
				// Editing is only available to commanders and higher ranks
				if (feature == AllianceFeature.EDIT) {
					// A lower ordinal means a higher rank: a role whose ordinal is greater than
					// COMMANDER's gets no EDIT button, so AllianceEditListController is only
					// reached with COMMANDER or above.
					if (member.getMemberRole().getOrdinal() > MemberRole.COMMANDER.getOrdinal()) {
						continue;
					}
				}
				// Only REGION and EDIT show a count; every other feature keeps 0. REGION counts
				// upgrades checked against the current server time, and EDIT shows the applicant
				// count.
				int count = 0;
				switch (feature) {
					case REGION:
						count = alliance.countUpgradesAtLeast(player.getServerTime());
						break;
					case EDIT:
						count = alliance.getApplicantCount();
						break;
				}
				AllianceFeatureButtonView featureButtonView = new AllianceFeatureButtonView();
				featureButtonView.bindWithCount(feature, this, count);
				featureButtonView.getSpec().layoutMarginBottom = 2;
				group.addChild(featureButtonView.getSpec());
			}
			leave.layoutMarginTop = 25;
            leave.visible = true;
			leave.text = member.isMaster() ?
					Localizer.translate("ui", "alliance.delete") :
					Localizer.translate("ui", "alliance.leave");
			leave.eventListener = new LeaveClickListener(this);
			group.addChild(leave);
		} else {
			// Non-members get neither resource gauges nor the leave button. The resource nodes are
			// removed, the feature title and group shift by -277 on y, and only the member-list
			// button is added.
			getViewModel().findNode("featureTitle").y -= 277;
			getViewModel().findNode("features").y -= 277;
			getViewModel().removeNode("resourceTitle");
			getViewModel().removeNode("resourceGroup");
			AllianceFeatureButtonView featureButtonView = new AllianceFeatureButtonView();
			featureButtonView.bind(AllianceFeature.MEMBER_LIST, this);
			featureButtonView.getSpec().layoutMarginBottom = 2;
			group.addChild(featureButtonView.getSpec());
		}
	}

	@Override
	public void viewLoaded() {
		super.viewLoaded();
        // Gauge actors are looked up only in the member layout, so non-members get no actions and
        // the gauge fields stay null.
        if (inAlliance) {
            coinGauge = (ProgressBar)getView().findActor("coinGauge");
            coinGauge.addAction(new CoinGaugeAction(this));

            honorGauge = (ProgressBar)getView().findActor("honorGauge");
            honorGauge.addAction(new HonorGaugeAction(this));

            if (upgradeEndTime > player.getServerTime()) {
                upgradeGauge = (ProgressBar)getView().findActor("upgradeGauge");
                upgradeGauge.addAction(new UpgradeGaugeAction(this));
            }
        }
	}

	@Override
	public void destroy() {
		super.destroy();
		// Both events subscribed in create are removed, so the dispatcher stops calling this
		// controller after destroy.
		GameContext.getEventDispatcher().unsubscribe(this, GameEvent.ApplicantChanged);
		GameContext.getEventDispatcher().unsubscribe(this, GameEvent.AllianceKicked);
	}

	@Override
	public void onEvent(GameEvent event, Object param) {
		switch (event) {
			case AllianceKicked:
				// Pops the whole stack first, so the dialog appears over the root view instead of
				// over alliance pages.
				stage.popToRoot();
				DialogBuilder dialogBuilder2 = new DialogBuilder()
						.setTitle(Localizer.translate("ui", "dialog.ok"))
						.setMessage(Localizer.translate("ui", "alliance.kicked"))
						.setView(Dialog.CONFIRM_VIEW);
				stage.show(dialogBuilder2.build());
				break;
		}
	}

	@Override
	public void onEvent(PooledUiEvent event) {
		switch (event.getType()) {
			case LIST_ITEM_SELECTED:
				openFeature((AllianceFeature)event.getData());
				break;
			case ACTION_SELECTED:
				ArrayList<AllianceSlot> actions = (ArrayList<AllianceSlot>)event.getData();
				// The first slot's rank is sent as the silver amount; a rank of 0 or less sends
				// nothing.
				if (actions.get(0).rank > 0) {
					GameContext.getSession().getAlliance().donateSilver(actions.get(0).rank);
				}
				break;
		}
	}

	@Override
	public void rebuild() {
		// Rebuilds only while the player still has an alliance, so nothing is rebuilt after the
		// player has left or been kicked.
		if (GameContext.getSession().getPlayer().getAlliance().hasAlliance()) {
			super.rebuild();
		}
	}

	@Override
	public void resume() {
		super.resume();
		// Rebuilding on resume refreshes counts and gauges after a pushed page is popped, subject
		// to the alliance check in rebuild.
		rebuild();
	}

	private void openFeature(AllianceFeature feature) {
		switch (feature) {
			case REGION:
				openRegion();
				break;
			case EDIT:
				AllianceEditListController editListController = new AllianceEditListController();
				editListController.init(new ViewKey("alliance/allianceEditListViewController"), member.getMemberRole());
				getTransitionHandler().push(editListController);
				break;
			case MEMBER_LIST:
				AllianceMemberViewController controller = new AllianceMemberViewController();
				controller.initialize(new ViewKey("alliance/allianceMemberListViewController"), alliance);
				getTransitionHandler().push(controller);
				break;
			case CONTRIBUTION:
				ContributionPage contributionPage = new ContributionPage();
				contributionPage.init(new ViewKey("alliance/allianceContributionListViewController"));
				getTransitionHandler().push(contributionPage);
				break;
			case STORE:
				// STORE pushes nothing directly: alliance events are loaded first, and
				// StoreCallback pushes the shop page when they arrive.
				GameContext.getSession().getAlliance().loadAllianceEvents(new StoreCallback(this, this));
				break;
		}
	}

	private void openRegion() {
		AllianceRegionController region = new AllianceRegionController();
		region.init(new ViewKey("alliance/allianceRegionViewController"));
		getTransitionHandler().push(region);
	}


	@Override
	public String getViewName() {
		return Localizer.translate("ui", "navigation.alliance");
	}
}
