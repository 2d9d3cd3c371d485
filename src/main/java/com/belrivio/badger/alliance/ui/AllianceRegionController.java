/*
 * Shows the alliance's regions in three counted sections (disputed, bestowable and held) and runs
 * a live honor countdown for up to three held regions. init turns each region key in the
 * alliance's territory record into a RegionConquestItem and splits the items into the owned and
 * bestowable lists. onModelLoaded sorts all regions by reward honor and builds the sections, and
 * viewLoaded fills the honor labels and starts HonorCountdownAction. That action,
 * HonorTimeComparator and HonorHelpListener read this controller's package fields directly, so
 * those fields are shared state. Clicks from the item views come back through onEvent.
 */
package com.belrivio.badger.alliance.ui;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.flow.PooledEventHandler;
import com.belrivio.badger.flow.PooledUiEvent;
import com.belrivio.badger.flow.TimeFormatter;
import com.belrivio.badger.flow.WidgetFactory;
import com.belrivio.badger.ui.actors.UiNode;
import com.belrivio.badger.ui.actors.ViewSpec;
import com.belrivio.badger.ui.widgets.TextLabel;
import com.belrivio.badger.screen.stack.ViewController;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.alliance.model.RegionConquestItem;
import com.belrivio.badger.alliance.view.AllianceRegionHonorHelpView;
import com.belrivio.badger.alliance.view.RegionConqueredItemView;
import com.belrivio.badger.alliance.view.RegionDisputeItemView;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.common.model.alliance.Alliance;
import com.belrivio.badger.common.model.alliance.RegionControl;
import com.belrivio.badger.common.model.alliance.TerritoryTile;
import com.belrivio.badger.common.model.map.MapSector;
import com.belrivio.badger.common.model.map.TerritoryStatus;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.event.GameEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;
import java.util.Map;

public class AllianceRegionController extends ViewController implements PooledEventHandler {

    /**
     * Read for the current time (getCount) by this class, HonorCountdownAction and
     * HonorTimeComparator.
     */
    PlayerState world;
    private Alliance alliance;
    /* package */ TerritoryTile regionManager;
    private ArrayList<RegionConquestItem> regionEntries;
    /* package */ ArrayList<RegionConquestItem> ownedEntries;
    private ArrayList<RegionConquestItem> bestowableEntries;
    /* package */ AllianceRegionHonorHelpView helpPopup;

    @Override
    public void init(ViewKey viewKey) {
        super.init(viewKey);
        world = GameContext.getSession().getPlayer();
        alliance = world.getAlliance().getAlliance();
        regionManager = alliance.getUpgrade();
        regionEntries = new ArrayList<>();
        // Builds one item per region key; regionId holds the map tile type at the sector's x/y,
        // not the sector id itself.
        for (Map.Entry<Integer, RegionControl> entry : regionManager.getRegions().entrySet()) {
            RegionConquestItem conquestItem = new RegionConquestItem();
            MapSector region = GameContext.getWorld().getMap().getRegionById(entry.getKey());
            conquestItem.region = region;
            conquestItem.regionId = GameContext.getWorld().getMap().getTileType(region.getX(), region.getY());
            regionEntries.add(conquestItem);
        }
        ownedEntries = new ArrayList<>();
        bestowableEntries = new ArrayList<>();

        // Lorded is tested first, so a region lands in at most one of the two lists, and a region
        // that is neither stays only in regionEntries. Both lists keep the map's iteration order,
        // because the honor sort happens later.
        for (RegionConquestItem item : regionEntries) {
            if (regionManager.isLorded(item.region.getId())) {
                ownedEntries.add(item);
            } else if (regionManager.isRegionConquered(item.region.getId())) {
                bestowableEntries.add(item);
            }
        }
    }

    @Override
    protected void onModelLoaded(ViewSpec viewModel) {
        super.onModelLoaded(viewModel);
        // Sorting before buildSections makes the dispute section list the highest reward honor
        // first; ownedEntries and bestowableEntries were copied earlier and are not affected.
        Collections.sort(regionEntries, new HonorDescComparator(this));
        getViewModel().findEntityNode("honorHelpButton").eventListener = new HonorHelpListener(this);
        buildSections(viewModel);
    }

    private void buildSections(ViewSpec viewModel) {
        // Each header is added to contents before its items so it sits above them, and its text is
        // set only after the loop, once curIndex has counted those items; for example two disputed
        // regions give the dispute key with argument 2.
        UiNode contentGroup = viewModel.findGroupNode("contents");
        UiNode disputeRegionGroup = WidgetFactory.createHeader("");
        disputeRegionGroup.layoutMarginBottom = 5f;
        contentGroup.addChild(disputeRegionGroup);
        int curTime = world.getCount();
        int curIndex = 0;
        for (RegionConquestItem item : regionEntries) {
            // The dispute check runs over every region, so a region can appear here and again in a
            // later section.
            if (regionManager.isConqueredBefore(item.region.getId(), curTime)) {
                RegionDisputeItemView itemView = new RegionDisputeItemView();
                itemView.getSpec().layoutMarginBottom = 10f;
                itemView.bind(item, TerritoryStatus.DISPUTE, this);
                contentGroup.addChild(itemView.build());
                curIndex++;
            }
        }
        disputeRegionGroup.findTextNode("header").text = Localizer.translate("ui", "alliance.region.dispute.name", curIndex);

        UiNode bestowRegionGroup = WidgetFactory.createHeader("");
        bestowRegionGroup.layoutMarginBottom = 5f;
        contentGroup.addChild(bestowRegionGroup);

        curIndex = 0;
        for (RegionConquestItem item : bestowableEntries) {
            int curRegionId = item.region.getId();
            if (regionManager.isRegionConquered(curRegionId)) {
                TerritoryStatus status = TerritoryStatus.CONQUEST;
                // Status starts as CONQUEST and becomes PROTECTED when the conquest is still
                // inside the capital's protection duration at curTime.
                if (regionManager.isConqueredWithin(curRegionId, curTime, item.getTerritoryType().getCapital().getProtectionDuration())) {
                    status = TerritoryStatus.PROTECTED;
                }
                RegionConqueredItemView itemView = new RegionConqueredItemView();
                itemView.getSpec().layoutMarginBottom = 10f;
                itemView.bind(item, status, this);
                contentGroup.addChild(itemView.build());
                curIndex++;
            }
        }
        bestowRegionGroup.findTextNode("header").text = Localizer.translate("ui", "alliance.region.bestowable.name", curIndex);

        UiNode conquestRegionGroup = WidgetFactory.createHeader("");
        conquestRegionGroup.layoutMarginBottom = 5f;
        contentGroup.addChild(conquestRegionGroup);

        curIndex = 0;
        // Held regions are also checked with isRegionConquered, so a lorded region that fails that
        // check is neither shown nor counted.
        for (RegionConquestItem item : ownedEntries) {
            int curRegionId = item.region.getId();
            if (regionManager.isRegionConquered(curRegionId)) {
                TerritoryStatus status = TerritoryStatus.CONQUEST;
                if (regionManager.isConqueredWithin(curRegionId, curTime, item.getTerritoryType().getCapital().getProtectionDuration())) {
                    status = TerritoryStatus.PROTECTED;
                }
                RegionConqueredItemView itemView = new RegionConqueredItemView();
                itemView.getSpec().layoutMarginBottom = 10f;
                itemView.bind(item, status, this);
                contentGroup.addChild(itemView.build());
                curIndex++;
            }
        }
        conquestRegionGroup.findTextNode("header").text = Localizer.translate("ui", "alliance.region.conquest.name", curIndex);
    }

    @Override
    public void viewLoaded() {
        super.viewLoaded();
        initView();
        // With no held regions only the first honor label is used, and it shows the no-region
        // text.
        if (ownedEntries.size() == 0) {
            TextLabel honorText = getView().findWidget("honor#0");
            honorText.setKey("ui", "alliance.region.honor.noregion");
        } else {
            // At most the first three held regions, in time-left order; with fewer entries the
            // remaining labels are left as they are.
            for (int i = 0; i < 3; i++) {
                if (i >= ownedEntries.size()) {
                    break;
                }
                RegionConquestItem item = ownedEntries.get(i);

                TextLabel honorText = getView().findWidget(String.format(Locale.ROOT, "honor#%d", i));
                int period = item.getTerritoryType().getCapital().getRewardInterval();
                // Time left in the current reward interval: period 3600, count 10000, bestow time
                // 2500 gives elapsed 7500, 7500 % 3600 = 300, so 3300 remains. An exact multiple
                // gives the full period, not zero.
                int timeRem = period - (world.getCount() - regionManager.getBestowTime(item.region.getId())) % period;
                honorText.setKeyWithThreeArgs("ui", "alliance.region.honor",
                        Localizer.translate("region", String.format(Locale.ROOT, "region%d.name", item.region.getId())),
                        item.getTerritoryType().getCapital().getRewardHonor(),
                        TimeFormatter.format(timeRem, "hh:mm:ss"));
            }
            // The countdown is started only when at least one held region exists.
            getView().addAction(new HonorCountdownAction(this));
        }

    }

    /* package */ final void initView() {
        // Sorts ascending by time left, so honor#0 always shows the next payout; both the initial
        // fill and every tick call this first.
        Collections.sort(ownedEntries, new HonorTimeComparator(this));
    }

    @Override
    public void onEvent(PooledUiEvent ev) {
        switch (ev.getType()) {
            case MOVE_TO_WORLD_MAP_CLICKED:
                // The stack is popped to root before the world-view event goes out, carrying the
                // event's code.
                stage.popToRoot();
                GameContext.getEventDispatcher().dispatch(GameEvent.ToggleToWorldView, ev.getCode());
                break;
            case BESTOW_REGION_CLICKED:
                // The event data must be a RegionConquestItem, and it is handed to the bestow page
                // before that page is pushed.
                RegionConquestItem curItem = (RegionConquestItem) ev.getData();
                BestowMemberPage bestowMemberPage = new BestowMemberPage();
                bestowMemberPage.open(new ViewKey("alliance/allianceBestowViewController"), curItem);
                getTransitionHandler().push(bestowMemberPage);
                break;
        }
    }

    @Override
    public String getViewName() {
        return Localizer.translate("ui", "alliance.page.region");
    }
}
