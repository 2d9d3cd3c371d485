/*
 * Builds the detail screen for one carnival event: title and description, score markers placed
 * along a gauge, point conditions, rank-reward text and the first-rank prize. Callers must use
 * setup, because init throws, and setup must run before the view model loads. onModelLoaded fills
 * the spec, and viewLoaded then starts the timers and wires listeners to actors found by the names
 * given while filling. The package's listener and action classes read back the clock and event
 * fields. A CarnivalProgressesUpdated event triggers rebuild between create and destroy.
 */
package com.belrivio.badger.carnival.ui;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.belrivio.badger.GameContext;
import com.belrivio.badger.ui.actions.ShakeAction;
import com.belrivio.badger.carnival.CarnivalCountdownAction;
import com.belrivio.badger.carnival.view.CarnivalRewardView;
import com.belrivio.badger.flow.UiLoader;
import com.belrivio.badger.screen.stack.ViewController;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.ui.actors.BoxLayoutNode;
import com.belrivio.badger.ui.actors.GroupNode;
import com.belrivio.badger.ui.actors.ImageNode;
import com.belrivio.badger.ui.actors.ViewSpec;
import com.belrivio.badger.ui.widgets.TextLabel;
import com.belrivio.badger.common.PlainException;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.common.model.carnival.CarnivalCondition;
import com.belrivio.badger.common.model.carnival.CarnivalEvent;
import com.belrivio.badger.common.model.carnival.CarnivalPrize;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.event.EventHandler;
import com.belrivio.badger.event.GameEvent;

import java.util.Locale;

public class CarnivalDetailController extends ViewController implements EventHandler {

    /**
     * Player state that supplies server time and carnival progress; package-visible so the
     * listeners and actions in this package can read it.
     */
    PlayerState clock;
    CarnivalEvent event;

    /**
     * Highest minimum value among the event's prizes; it scales the marker positions and the
     * gauge.
     */
    private int maxScore;

    @Override
    public void init(ViewKey key) {
        // Always throws, so a controller opened without setup fails at once instead of running
        // without an event.
        throw new PlainException();
    }

    /**
     * Must run before the model loads, because every fill step reads event and clock.
     */
    public void setup(ViewKey key, CarnivalEvent event) {
        super.init(key);
        this.clock = GameContext.getSession().getPlayer();
        this.event = event;
    }

    @Override
    protected void onModelLoaded(ViewSpec ag) {
        super.onModelLoaded(ag);
        // Must come before fillScoreMarkers, which divides by maxScore.
        initView();
        fillHeader(ag);
        fillScoreMarkers(ag);
        fillConditions(ag);
        fillRankReward(ag);
        fillAllRewards(ag);
    }

    private void initView() {
        // Example: prizes with minimum values 50, 120 and 200 leave maxScore at 200.
        maxScore = 0;
        for (CarnivalPrize prize : event.getPrizes()) {
            maxScore = Math.max(maxScore, prize.getMinValue());
        }
    }

    private void fillHeader(ViewSpec ag) {
        Locale locale = Locale.getDefault();

        ag.findTextNode("title").text = event.getTitle(locale);
        ag.findTextNode("desc").text = event.getDescription(locale);

        // Check Alliance Event
        ag.findNode("allianceBadge").visible = event.getEnabled();

        ag.findImageNode("icon").file = event.getIconImagePath();
    }

    private void fillScoreMarkers(ViewSpec ag) {
        int acquiredScore = clock.getCarnival().getProgressFor(event);

        GroupNode layout = ag.findGroupNode("scoreMarkerLayout");
        for (CarnivalPrize prize : event.getPrizes()) {
            // Index of this prize, looked up by its minimum value; paired with the event id to ask
            // whether the prize was already rewarded.
            int idx = event.indexOfPrize(prize.getMinValue());
            boolean claimed = clock.getCarnival().isRewarded(event.getId(), idx);

            ViewSpec view = UiLoader.loadUiViewFor(new ViewKey("carnival/carnivalScoreMarker"));
            // The box image shows one of three states: already claimed, reached but unclaimed, or
            // not yet reached. Claimed is tested first, so a claimed prize never shows as
            // reachable.
            if (claimed) {
                view.findImageNode("box").file = "images_ext/icon/mark_event_box001.png";
            } else if (prize.getMinValue() <= acquiredScore){
                view.findImageNode("box").file = "images_ext/icon/mark_event_box003.png";
            } else {
                view.findImageNode("box").file = "images_ext/icon/mark_event_box002.png";
            }
            // The names embed the prize's minimum value so bindScoreMarkers can find these actors
            // with the same format strings once the view is built.
            view.findNode("box").name = String.format(Locale.ROOT, "carnivalScoreMarkerView#box#%d", prize.getMinValue());
            view.findNode("select").name = String.format(Locale.ROOT, "carnivalScoreMarkerView#select#%d", prize.getMinValue());
            // The position is proportional to the prize threshold: minimum 50 with maxScore 200 on
            // a 400-wide layout puts the marker at x 100.
            view.x = (float) prize.getMinValue() / maxScore * layout.width;
            view.findTextNode("score").text = String.valueOf(prize.getMinValue());
            layout.addChild(view);
        }

        ag.findTextNode("acquiredScore").text = String.valueOf(acquiredScore);

        // Example: 150 acquired out of maxScore 200 fills the gauge to 0.75.
        ag.findProgressNode("scoreGauge").progress = (float) acquiredScore / maxScore;

        // Planned events use a different gauge image
        if(clock.getServerTime() < event.getStartTime()) {
            ag.findImageNode("remainTimeProgress").file = "images_ext/etc/gauge_event002.png";
        }
    }

    private void fillConditions(ViewSpec ag) {
        BoxLayoutNode conditionLayout = (BoxLayoutNode) ag.findNodeOfType("conditionLayout", BoxLayoutNode.class);

        for (int i = 0; i < event.getConditions().size(); i++) {
            CarnivalCondition condition = event.getConditions().get(i);
            // The item layout alternates by row parity: even rows load carnivalConditionItem_0 and
            // odd rows load carnivalConditionItem_1.
            GroupNode conditionItem = UiLoader.loadUiGroupFor(new ViewKey(String.format(Locale.ROOT, "carnival/carnivalConditionItem_%d", i % 2)));
            conditionItem.findTextNode("condition").text = condition.describe();
            conditionItem.findTextNode("score").text = Localizer.translate("ui", "carnival.score", condition.getPoints());

            conditionLayout.addChild(conditionItem);
        }
    }

    private void fillRankReward(ViewSpec ag) {
        // getEnabled picks the alliance wording; both texts take the number of rank rewards as
        // their argument.
        if(event.getEnabled()) { // If alliance carnival
            ag.findTextNode("rankRewardDesc").text = Localizer.translate("ui", "carnival.rank.reward.alliance.desc", event.getRankRewards().size());
        }
        else { // Regular carnival
            ag.findTextNode("rankRewardDesc").text = Localizer.translate("ui", "carnival.rank.reward.desc", event.getRankRewards().size());
        }

    }

    private void fillAllRewards(ViewSpec ag) {
        // Only the rank-1 prize is drawn here, into the showAllRewards slot, whose actor later
        // gets a ShowAllRewardsListener.
        CarnivalPrize firstPrize = event.findRankReward(1);
        CarnivalRewardView rewardView = new CarnivalRewardView(firstPrize);
        rewardView.build();

        ag.setView(rewardView.getSpec(), "showAllRewards");
    }

    @Override
    public void viewLoaded() {
        super.viewLoaded();
        // These steps run after the view exists, because they look up actors by name.
        startTimers();
        bindShowAllListener();
        bindScoreMarkers();
    }

    private void startTimers() {
        TextLabel remainTime = (TextLabel) getView().findActor("remainTime");
        remainTime.addAction(new CarnivalCountdownAction(clock, event, remainTime));

        Actor remainTimeProgressClipper = getView().findActor("remainTimeProgressClipper");
        // The shrink and the wait run in a sequence on the root view, so RewardWaitAction starts
        // only after ProgressShrinkAction reports done.
        getView().addAction(Actions.sequence(new ProgressShrinkAction(this, remainTimeProgressClipper), new RewardWaitAction(this)));
    }

    private void bindShowAllListener() {
        getView().findActor("showAllRewards").addListener(new ShowAllRewardsListener(this));
    }

    private void bindScoreMarkers() {
        // Read again from live progress, so each marker's listener matches the claim state at
        // binding time.
        int acquiredScore = clock.getCarnival().getProgressFor(event);

        for (CarnivalPrize prize : event.getPrizes()) {
            String selectViewName = String.format(Locale.ROOT, "carnivalScoreMarkerView#select#%d", prize.getMinValue());
            Actor selectView = getView().findActor(selectViewName);

            int idx = event.indexOfPrize(prize.getMinValue());
            // A prize is claimable when its threshold is reached and it has not been rewarded yet.
            boolean claimable = prize.getMinValue() <= acquiredScore && !clock.getCarnival().isRewarded(event.getId(), idx);
            if (claimable) {
                String boxViewName = String.format(Locale.ROOT, "carnivalScoreMarkerView#box#%d", prize.getMinValue());
                Actor boxView = getView().findActor(boxViewName);

                // The origin is centred so any rotation or scaling the shake applies pivots on the
                // middle of the box.
                boxView.setOrigin(boxView.getWidth() / 2, boxView.getHeight() / 2);
                boxView.addAction(new ShakeAction());
                // Claimable markers claim on tap; all others open the list of score prizes.
                selectView.addListener(new ClaimScoreListener(this, prize));
            } else {
                selectView.addListener(new ShowRewardsListener(this));
            }
        }
    }

    @Override
    public String getViewName() {
        return Localizer.translate("ui", "carnival.title");
    }

    @Override
    public void create() {
        super.create();
        // Subscribed here and removed in destroy, so progress updates rebuild only a live
        // controller.
        GameContext.getEventDispatcher().subscribe(this, GameEvent.CarnivalProgressesUpdated);
    }

    @Override
    public void destroy() {
        super.destroy();
        GameContext.getEventDispatcher().removeListener(this);
    }

    @Override
    public void onEvent(GameEvent e, Object data) {
        if (e == GameEvent.CarnivalProgressesUpdated) {
            // Redraws the screen from the current progress.
            rebuild();
        }
    }
}
