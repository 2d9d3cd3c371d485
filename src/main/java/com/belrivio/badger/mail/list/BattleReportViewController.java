/*
 * Builds the full view of one battle report for a given owner. setup stores the report and works
 * out whether the owner won. onModelLoaded then appends the summary, header, battle animation,
 * loot and two detail rows to the view model. init(ViewKey) throws, so the controller must be
 * prepared through setup. On destroy it may send an alert after a heavy loss; a move-to-world-map
 * event pops the stack and switches to the world view.
 */
package com.belrivio.badger.mail.list;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.bridge.AlertType;
import com.belrivio.badger.bridge.Services;
import com.belrivio.badger.common.PlainException;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.common.model.CityBuildingType;
import com.belrivio.badger.common.model.battle.BattleHeroInfo;
import com.belrivio.badger.common.model.battle.BattleParticipant;
import com.belrivio.badger.common.model.battle.BattleRecord;
import com.belrivio.badger.common.model.battle.TutorialBattleLog;
import com.belrivio.badger.common.model.map.Terrain;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.event.GameEvent;
import com.belrivio.badger.flow.PooledEventHandler;
import com.belrivio.badger.flow.PooledUiEvent;
import com.belrivio.badger.flow.UiEventType;
import com.belrivio.badger.flow.WidgetFactory;
import com.belrivio.badger.screen.stack.ViewController;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.ui.actors.BoxLayoutNode;
import com.belrivio.badger.ui.actors.GroupNode;
import com.belrivio.badger.ui.actors.Orientation;
import com.belrivio.badger.ui.actors.ViewSpec;
import com.belrivio.badger.ui.align.SizeMode;
import com.belrivio.badger.battle.animation.view.BattleAnimationView;
import com.belrivio.badger.mail.view.MailReportBasicView;
import com.belrivio.badger.mail.view.MailReportDetailView;
import com.belrivio.badger.mail.view.MailReportItemView;
import com.belrivio.badger.mail.view.MailReportResourceView;

public class BattleReportViewController extends ViewController implements PooledEventHandler {


    private int ownerId;
    private int cityId;
    private BattleRecord report;
    private TutorialBattleLog side;
    private boolean won;

    @Override
    public void init(ViewKey viewKey) {
        // Throwing here forces callers through setup, which supplies the report and owner that
        // every later method reads.
        throw new PlainException();
    }


    /**
     * id becomes cityId for the basic view. won is true only when the owner is on the winning
     * side: attackerWon true with attacker id equal to ownerId gives true, and an owner who is
     * neither side always gets false.
     */
    public void setup(ViewKey viewKey, int ownerId, int id, BattleRecord report, TutorialBattleLog side) {
        super.init(viewKey);
        this.cityId = id;
        this.report = report;
        this.ownerId = ownerId;
        this.side = side;
        this.won = (report.attackerWon && report.getAttackerId() == ownerId) || (!report.attackerWon && report.getDefenderId() == ownerId);
    }

    @Override
    public void destroy() {
        super.destroy();
        PlayerState me = GameContext.getSession().getPlayer();
        // The alert check applies only to a lost report owned by the current player whose army
        // fills under half its house space. The float cast keeps the ratio from truncating: 300
        // troops in 1000 space gives 0.3. A zero house space gives Infinity or NaN, and both fail
        // the test.
        if (!won && ownerId == me.getId() && ((float) me.getArmy().getTroopCount(true) / me.getArmy().getTotalHouseSpace()) < 0.5f) {
            // Takes the defender when the attacker won, and the attacker otherwise.
            BattleParticipant enemy = report.attackerWon ? report.defender : report.attacker;
            if (enemy != null && enemy.groupTroops != null) {
                int count = 0;
                for (BattleHeroInfo hero : enemy.groupTroops) {
                    // Sums onCount minus rank over the side's hero groups.
                    count += (hero.onCount - hero.rank);
                }

                // Capacity is the muster limit times the muster field level. A count of 700
                // against 1000 gives 0.7, which is above 0.6, so the alert is sent. A zero
                // capacity with a positive count gives Infinity, which also sends it.
                int capacity = (me.getMarches().getMusterLimit() * me.getCity().getBuildingLevel(CityBuildingType.MUSTER_FIELD));
                if (((float) count / capacity) > 0.6f) {
                    Services.messageSink.sendAlert(AlertType.CHECK_BATTLE_REPORT_WITH_A_LOTS_OF_CORPSES);
                }
            }
        }
    }

    @Override
    public void onModelLoaded(ViewSpec spec) {
        super.onModelLoaded(spec);

        // These run after the base class has loaded the spec, and the children are added in this
        // order: summary and header, troop animation, loot, then the detail rows.
        initView();
        addTroopTable();
        addLoot();

        /* detail layout */
        {
            BoxLayoutNode layout = WidgetFactory.createLinearLayout(Orientation.horizontal, SizeMode.wrap, SizeMode.wrap);
            layout.name = "detailLayout";
            layout.layoutMarginTop = 11;
            // The first row describes the attacker and the second the defender; the first argument
            // tells each row whether it is the owner's side.
            layout.addChild(createSummaryRow(report.getAttackerId() == ownerId, true));
            layout.addChild(createSummaryRow(report.getDefenderId() == ownerId, false));
            spec.addChild(layout);
        }
    }

    private void initView() {
        MailReportBasicView basicView = new MailReportBasicView();
        basicView.setup(cityId, report, report.defender.getUserName(), this);
        getViewModel().addChild(basicView.build());
        GroupNode header = WidgetFactory.createHeader(won ? Localizer.translate("ui", "mail.title.battle.win") : Localizer.translate("ui", "mail.title.battle.lose"));
        getViewModel().addChild(header);
    }

    private void addLoot() {
        // add reward
        GroupNode subTitle = WidgetFactory.createSubTitle(Localizer.translate("ui", "mail.steal"));
        getViewModel().addChild(subTitle);
        {
            MailReportResourceView rewardView = new MailReportResourceView();
            // The stolen-resources subtitle and view are always added, even for an empty result;
            // the item view is added only when the report lists items.
            rewardView.setResources(report.result);
            getViewModel().addChild(rewardView.build());
        }

        if (report.items != null && report.items.size() > 0) {
            MailReportItemView itemView = new MailReportItemView();
            itemView.setReport(report);
            getViewModel().addChild(itemView.build());
        }

    }

    private void addTroopTable() {
        // Terrain at the battle coordinates goes to the animation, together with the owner's side
        // and the outcome.
        Terrain t = GameContext.getWorld().getMap().getTerrain(report.getX(), report.getY());
        BattleAnimationView addView = new BattleAnimationView();
        addView.setup(side, report.getAttackerId() == ownerId, won, t);
        getViewModel().addChild(addView.build());
    }


    private ViewSpec createSummaryRow(boolean revert, boolean attacker) {
        MailReportDetailView summaryView = new MailReportDetailView();
        summaryView.setup(revert, attacker, report);
        return summaryView.build();
    }

    @Override
    public String getViewName() {
        // The title reads "vs <name>". When the owner attacked, it always uses the defender's
        // name, whether or not the defender has a user. When the owner defended, it always
        // uses the attacker's name.
        return report.getAttackerId() == ownerId ? (report.defender.hasUser() ? String.format("vs %s", report.defender.getUserName()) : String.format("vs %s", report.defender.getUserName())) : report.attacker.hasUser() ? String.format("vs %s", report.attacker.getUserName()) : String.format("vs %s", report.attacker.getUserName());
    }

    @Override
    public void onEvent(PooledUiEvent event) {
        if (event.getType() == UiEventType.MOVE_TO_WORLD_MAP_CLICKED) {
            // The stack is popped to its root before the world toggle is dispatched with the
            // event's code, so the toggle runs with no report screens stacked above the root.
            stage.popToRoot();
            GameContext.getEventDispatcher().dispatch(GameEvent.ToggleCityToWorld, event.getCode());
        }
    }
}
