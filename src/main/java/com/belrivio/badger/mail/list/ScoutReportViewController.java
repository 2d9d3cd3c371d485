/*
 * Builds the scout report screen for one mail whose scout data is a MapObject. init(ViewKey, Mail)
 * stores the report and its scout data, and onModelLoaded then appends rows to the view model top
 * to bottom: the basic header, a scout title, an optional notice and the sections that fit the map
 * object type. Each section picks one of three rows from a flag on the scout data and its
 * contents: the unreadable row from initView when the flag is false, a detail view when data is
 * present, or a localized empty row. Loading the view marks the mail read, and a world map click
 * leaves for the world map.
 */
package com.belrivio.badger.mail.list;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.common.PlainException;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.common.model.mail2.Mail;
import com.belrivio.badger.common.model.mapobject.MapObject;
import com.belrivio.badger.event.GameEvent;
import com.belrivio.badger.flow.PooledEventHandler;
import com.belrivio.badger.flow.PooledUiEvent;
import com.belrivio.badger.flow.UiEventType;
import com.belrivio.badger.flow.UiLoader;
import com.belrivio.badger.flow.WidgetFactory;
import com.belrivio.badger.screen.stack.ViewController;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.ui.align.Alignment;
import com.belrivio.badger.ui.actors.GroupNode;
import com.belrivio.badger.ui.actors.LabelSpec;
import com.belrivio.badger.ui.actors.NinePatchNode;
import com.belrivio.badger.ui.actors.ViewSpec;
import com.belrivio.badger.mail.view.MailReportBasicView;
import com.belrivio.badger.mail.view.MailReportDefenseTrapView;
import com.belrivio.badger.mail.view.MailReportDefenseTroopView;
import com.belrivio.badger.mail.view.MailReportReinforcementView;
import com.belrivio.badger.mail.view.MailReportResourceView;
import com.belrivio.badger.mail.view.MailReportStationedTroopView;
import com.belrivio.badger.mail.view.MailReportWallView;

public class ScoutReportViewController extends ViewController implements PooledEventHandler
{
    private Mail report;
    private MapObject scoutInfo;

    public ScoutReportViewController()
    {

    }

    // Only usable with a report, see init(ViewKey, Mail)
    @Override
    public void init(ViewKey viewKey)
    {
        throw new PlainException();
    }

    public void init(ViewKey viewKey, Mail report)
    {
        super.init(viewKey);
        this.report = report;

        // Read once here; onModelLoaded and every section method use it, so init must run before
        // the model loads.
        scoutInfo = report.getScout();
    }

    @Override
    protected void onModelLoaded(ViewSpec model)
    {
        super.onModelLoaded(model);

        addScoutInfo();

        // Sections appear in the order of these calls. Types other than these four get only the
        // basic header and title.
        switch (scoutInfo.getType())
        {
            case CITY:
                addResourceSection();
                addWallSection();
                addTroopSection();
                addTrapSection();
                addReinforcementSection();
                break;

            case CAPITAL:
                addTroopSection();
                addTrapSection();
                break;

            case TILE_USER:
                addStationedSection();
                break;

            case TILE_BARBARIAN:
                addResourceSection();
                addStationedSection();
                break;
        }
    }

    // Row shown for a section the scout could not make out
    private GroupNode initView()
    {
        // Same 610 by 48 frame as createEmptyRow; only the red text style and the fixed
        // scout.undist text differ.
        GroupNode row = new GroupNode();
        row.width = 610;
        row.height = 48;

        NinePatchNode bg = (NinePatchNode) UiLoader.loadStyle("UINinePatch/frame_x");
        bg.widthRelative = true;
        bg.heightRelative = true;
        row.addChild(bg);

        LabelSpec msg = (LabelSpec) UiLoader.loadStyle("UIText/redSmall");
        msg.x = 29;
        msg.y = 16;
        msg.width = 551;
        msg.maxWidth = 551;
        msg.align = Alignment.CENTER;
        msg.text = Localizer.translate("ui", "scout.undist");
        row.addChild(msg);

        return row;
    }

    /**
     * Row for a section the scout could read but found empty; keyString is a key in the ui table.
     */
    private GroupNode createEmptyRow(String keyString)
    {
        GroupNode row = new GroupNode();
        row.width = 610;
        row.height = 48;

        NinePatchNode bg = (NinePatchNode) UiLoader.loadStyle("UINinePatch/frame_x");
        bg.widthRelative = true;
        bg.heightRelative = true;
        row.addChild(bg);

        // An x of 29 plus a width of 551 leaves a 30 margin on the right of the 610 row.
        LabelSpec msg = (LabelSpec) UiLoader.loadStyle("UIText/beigeSmall");
        msg.x = 29;
        msg.y = 16;
        msg.width = 551;
        msg.maxWidth = 551;
        msg.align = Alignment.CENTER;
        msg.text = Localizer.translate("ui", keyString);
        row.addChild(msg);

        return row;
    }

    private void addScoutInfo()
    {
        MailReportBasicView basicView = new MailReportBasicView();
        basicView.setup(report.sentTime, report.getDetail(), scoutInfo.owner, this);
        getViewModel().addChild(basicView.build());

        GroupNode title = WidgetFactory.createHeader(Localizer.translate("ui", "mail.title.scout"));
        getViewModel().addChild(title);

        // Stays true only if every flag checked for this type is true, and these are the flags
        // that gate the sections the type shows; the non-short-circuit & evaluates all of them.
        boolean showBlankMsg = true;
        switch (scoutInfo.getType())
        {
            case CITY:
                // For a city with weeklyRewarded false and the rest true, the result is false: the
                // wall section will show the unreadable row, and the undist.desc row is added
                // below.
                showBlankMsg &= scoutInfo.dailyRewarded & scoutInfo.weeklyRewarded & scoutInfo.dailyTributed & scoutInfo.dailyTransported & scoutInfo.dailyRefreshed;
                break;

            case CAPITAL:
                showBlankMsg &= scoutInfo.dailyTributed & scoutInfo.dailyTransported;
                break;

            case TILE_USER:
                showBlankMsg &= scoutInfo.dailyTributed;
                break;

            case TILE_BARBARIAN:
                showBlankMsg &= scoutInfo.dailyRewarded & scoutInfo.dailyTributed;
                break;
        }

        // Any hidden section adds this one summary row above all sections; unlisted types leave
        // the value true and add none.
        if (!showBlankMsg)
        {
            getViewModel().addChild(createEmptyRow("scout.undist.desc"));
        }
    }

    private void addResourceSection()
    {
        GroupNode title = WidgetFactory.createSubTitle(Localizer.translate("ui", "march.dialog.resource"));
        title.layoutMarginTop = 15;
        getViewModel().addChild(title);

        // dailyRewarded gates resources; a null resources list with the flag set counts as empty.
        if (!scoutInfo.dailyRewarded)
        {
            getViewModel().addChild(initView());
        }
        else if (scoutInfo.resources != null)
        {
            MailReportResourceView resourceView = new MailReportResourceView();
            resourceView.setResources(scoutInfo.resources);
            getViewModel().addChild(resourceView.build());
        }
        else
        {
            getViewModel().addChild(createEmptyRow("scout.empty.resource"));
        }
    }

    private void addWallSection()
    {
        GroupNode title = WidgetFactory.createSubTitle(Localizer.translate("ui", "wall.defense.name"));
        title.layoutMarginTop = 5;
        getViewModel().addChild(title);

        // Wall health shows currentWarehouse out of maxWarehouse; a maxWarehouse of 0 or less
        // gives the empty wall row instead.
        if (!scoutInfo.weeklyRewarded)
        {
            getViewModel().addChild(initView());
        }
        else if (scoutInfo.maxWarehouse > 0)
        {
            MailReportWallView wallView = new MailReportWallView();
            wallView.setHealth(scoutInfo.currentWarehouse, scoutInfo.maxWarehouse);
            getViewModel().addChild(wallView.build());
        }
        else
        {
            getViewModel().addChild(createEmptyRow("scout.empty.wall"));
        }
    }

    private void addTroopSection()
    {
        GroupNode title = WidgetFactory.createSubTitle(Localizer.translate("ui", "wall.myTroop"));
        title.layoutMarginTop = 5;
        getViewModel().addChild(title);

        // dailyTributed gates troops; a null and an empty troop list both give the empty troop
        // row.
        if (!scoutInfo.dailyTributed)
        {
            getViewModel().addChild(initView());
        }
        else
        {
            if (scoutInfo.troops != null && scoutInfo.troops.size() > 0)
            {
                MailReportDefenseTroopView troopView = new MailReportDefenseTroopView();
                troopView.setTroops(scoutInfo.troops);

                troopView.getSpec().layoutMarginTop = 5;
                getViewModel().addChild(troopView.build());
            }
            else
            {
                getViewModel().addChild(createEmptyRow("scout.empty.troop"));
            }
        }
    }

    private void addStationedSection()
    {
        GroupNode title = WidgetFactory.createSubTitle(Localizer.translate("ui", "wall.stationed"));
        title.layoutMarginTop = 5;
        getViewModel().addChild(title);

        // Shares the dailyTributed flag and the troops list with addTroopSection but shows them as
        // stationed troops; used for the two tile types.
        if (!scoutInfo.dailyTributed)
        {
            getViewModel().addChild(initView());
        }
        else
        {
            if (scoutInfo.troops != null && scoutInfo.troops.size() > 0)
            {
                MailReportStationedTroopView stationedView = new MailReportStationedTroopView();
                stationedView.setStationedTroops(scoutInfo.troops);

                stationedView.getSpec().layoutMarginTop = 5;
                getViewModel().addChild(stationedView.build());
            }
            else
            {
                getViewModel().addChild(createEmptyRow("scout.empty.troop"));
            }
        }
    }

    private void addReinforcementSection()
    {
        GroupNode title = WidgetFactory.createSubTitle(Localizer.translate("ui", "wall.reinforced"));
        title.layoutMarginTop = 5;
        getViewModel().addChild(title);

        // dailyRefreshed gates reinforcements, which only city reports show.
        if (!scoutInfo.dailyRefreshed)
        {
            getViewModel().addChild(initView());
        }
        else
        {
            if (scoutInfo.reinforcements != null && scoutInfo.reinforcements.size() > 0)
            {
                MailReportReinforcementView reinforcementView = new MailReportReinforcementView();
                reinforcementView.setReinforcements(scoutInfo.reinforcements);

                reinforcementView.getSpec().layoutMarginTop = 5;
                getViewModel().addChild(reinforcementView.build());
            }
            else
            {
                getViewModel().addChild(createEmptyRow("scout.empty.reinforcement"));
            }
        }
    }

    private void addTrapSection()
    {
        GroupNode title = WidgetFactory.createSubTitle(Localizer.translate("ui", "wall.traps"));
        title.layoutMarginTop = 5;
        getViewModel().addChild(title);

        // dailyTransported gates the trap counts held in transportAmounts.
        if (!scoutInfo.dailyTransported)
        {
            getViewModel().addChild(initView());
        }
        else
        {
            if (scoutInfo.transportAmounts != null && scoutInfo.transportAmounts.size() > 0)
            {
                MailReportDefenseTrapView trapView = new MailReportDefenseTrapView();
                trapView.setTrapCounts(scoutInfo.transportAmounts);

                trapView.getSpec().layoutMarginTop = 5;
                getViewModel().addChild(trapView.build());
            }
            else
            {
                getViewModel().addChild(createEmptyRow("scout.empty.trap"));
            }
        }
    }

    @Override
    public void viewLoaded()
    {
        super.viewLoaded();
        // Loading this screen is what marks the mail read; a report whose view never loads stays
        // unread.
        GameContext.getSession().getMail().markRead(report);
    }

    @Override
    public void onEvent(PooledUiEvent event)
    {
        if(event.getType() == UiEventType.MOVE_TO_WORLD_MAP_CLICKED)
        {
            // Pops the whole stack before dispatching, so the world map toggle runs with no report
            // screens left; the event code is passed along as the event argument.
            stage.popToRoot();
            GameContext.getEventDispatcher().dispatch(GameEvent.ToggleCityToWorld, event.getCode());
        }
    }

    @Override
    public String getViewName()
    {
        return Localizer.translate("ui", "mail.title.scout");
    }
}
