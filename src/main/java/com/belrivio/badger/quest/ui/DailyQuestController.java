/*
 * Drives the daily quests tab. initialize picks the first daily quest of category
 * COMPLETE_DAILY_QUEST as the header quest, and the progress gauge, reward label and acquire
 * button are built from it, while the other daily quests fill a sorted virtual list. When the view
 * loads, it starts a per-second reset countdown and pulses a button effect while the header quest
 * waits to be claimed. Taps on list items either claim a done, unclaimed quest or open a read-only
 * detail, and resume rebuilds the view.
 */
package com.belrivio.badger.quest.ui;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.belrivio.badger.GameContext;
import com.belrivio.badger.flow.PooledEventHandler;
import com.belrivio.badger.flow.PooledUiEvent;
import com.belrivio.badger.flow.TimeFormatter;
import com.belrivio.badger.flow.UiEventType;
import com.belrivio.badger.quest.item.QuestListItemModel;
import com.belrivio.badger.quest.list.QuestListBuilder;
import com.belrivio.badger.ui.trio.item.TrioItem;
import com.belrivio.badger.screen.stack.ViewController;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.ui.actors.DelegateNode;
import com.belrivio.badger.ui.actors.ProgressNode;
import com.belrivio.badger.ui.actors.TextButtonSpec;
import com.belrivio.badger.ui.actors.ViewSpec;
import com.belrivio.badger.ui.actors.UiNode;
import com.belrivio.badger.ui.widgets.TextLabel;
import com.belrivio.badger.ui.widgets.VirtualList;
import com.belrivio.badger.common.UncheckedException;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.common.model.v.Quest;
import com.belrivio.badger.common.model.v.QuestCategory;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;

public class DailyQuestController extends ViewController implements PooledEventHandler {

    /**
     * Set in initialize from the session player; the comparator, listeners and callbacks read it
     * through this package-private field.
     */
    PlayerState profile;
    /**
     * The header quest, which is never null after initialize returns because initialize throws
     * otherwise.
     */
    Quest dailyQuest;

    public void initialize (ViewKey viewKey) {
        super.init(viewKey);
        profile = GameContext.getSession().getPlayer();

        // Stops at the first match, so if several daily quests share this category only the first
        // one becomes the header quest.
        for (Quest q : Quest.getDailyQuests()) {
            if(q.getCategory() == QuestCategory.COMPLETE_DAILY_QUEST) {
                dailyQuest = q;
                break;
            }
        }

        if(dailyQuest == null) {
            throw new UncheckedException("Not enough quest data - complete daily quest");
        }
    }

    @Override
    protected void onModelLoaded(ViewSpec viewSpec) {
        super.onModelLoaded(viewSpec);

        initView();
        updateAcquireButton();

        setupQuestList();
    }

    private void initView() {

        boolean isCompleted = profile.getQuests().isQuestDone(dailyQuest);

        ProgressNode txtProgress = getViewModel().findProgressNode("completedGauge");
        // When done, the gauge shows the completed text over gauge_001; otherwise it shows
        // progress and count, such as "3 / 5", over gauge_002, and MessageFormat groups large
        // numbers by locale, such as 1,000.
        if (isCompleted) {
            txtProgress.text.text = Localizer.translate("ui", "quest.complete");
            txtProgress.bar.file = "images_ext/etc/gauge_001.png";
        } else {
            txtProgress.text.text = MessageFormat.format("{0} / {1}", profile.getQuests().getQuestProgress(dailyQuest), dailyQuest.getConditionCount());
            txtProgress.bar.file = "images_ext/etc/gauge_002.png";
        }
        txtProgress.progress = profile.getQuests().getQuestRatio(dailyQuest);
    }

    private void updateAcquireButton() {
        boolean isCompleted = profile.getQuests().isQuestDone(dailyQuest);
        TextButtonSpec rewardButton = getViewModel().findActorNode("acquire");
        // The button is enabled only when the quest is done and unclaimed; an undone or already
        // claimed quest disables it.
        rewardButton.isDisabled = !profile.getQuests().isQuestDone(dailyQuest) || profile.getQuests().isQuestClaimed(dailyQuest);
        rewardButton.eventListener = new AcquireClickListener(this);
        getViewModel().findTextNode("reward").text = TimeFormatter.PriceFormatter.format( dailyQuest.getReward().cash );

        UiNode completedParticle = getViewModel().findNode("completedParticle");
        // Uses the same condition as the button, so the particle shows exactly when a claim is
        // possible.
        completedParticle.visible = isCompleted && !profile.getQuests().isQuestClaimed(dailyQuest);
    }


    private void setupQuestList() {
        DelegateNode delegateNode = (DelegateNode)getViewModel().findNodeOfType("questListView", DelegateNode.class);

        QuestListBuilder adapter = new QuestListBuilder(this, buildQuestItems());

        VirtualList content = new VirtualList(delegateNode, adapter);
        delegateNode.setView(content);
    }

    private ArrayList<TrioItem> buildQuestItems() {
        ArrayList<TrioItem> items = new ArrayList<TrioItem>();

        // Arrays.sort reorders in place the array that getDailyQuests returns, using
        // DailyQuestComparator's claimed, done and priority order.
        Arrays.sort(Quest.getDailyQuests(), new DailyQuestComparator(this));

        for (Quest quest : Quest.getDailyQuests()) {
            // Quests of the header quest's category are left out because the gauge and acquire
            // button above already show that quest.
            if (quest.getCategory() == QuestCategory.COMPLETE_DAILY_QUEST) {
                continue;
            }
            items.add(new QuestListItemModel(quest));
        }

        return items;
    }

    @Override
    public void viewLoaded() {
        super.viewLoaded();

        // seconds left until the daily reset
        final int timeToClean = (86400 - profile.getServerTime() % 86400);
        TextLabel labelTime = getView().findWidget("remainTime");
        labelTime.setKeyWithArg("ui", "quest.daily.time", TimeFormatter.format(timeToClean, "hh:mm:ss"));

        getView().addAction(new CountdownAction(this, labelTime));

        boolean showEffect = profile.getQuests().isQuestDone(dailyQuest) && !profile.getQuests().isQuestClaimed(dailyQuest);
        Actor effect = getView().findActor("buttonEffect");
        effect.setVisible(showEffect);
        if (showEffect) {
            // Each fade lasts 0.5 s with sine easing, so the effect makes a 1 s pulse that repeats
            // for as long as the action stays on the actor.
            effect.addAction(Actions.forever(Actions.sequence(Actions.fadeIn(0.5f, Interpolation.sine), Actions.fadeOut(0.5f, Interpolation.sine))));
        }
    }

    @Override
    public void onEvent(PooledUiEvent event) {
        // The cast runs before the type check, so the data of every event this handler receives
        // must be a Quest.
        Quest quest = (Quest)event.getData();
        if (event.getType() == UiEventType.TRIO_COMPONENT_CLICKED) {
            // Mirrors AcquireClickListener: a tap claims only a quest that is done and unclaimed,
            // and any other tap opens the detail.
            if (profile.getQuests().isQuestDone(quest) && !profile.getQuests().isQuestClaimed(quest)) {
                acquireQuest(quest);
            } else {
                openDetail(quest);
            }
        }
    }

    public void openDetail(Quest quest) {
        QuestDetailController detailController = new QuestDetailController();
        // The detail is opened read-only, so it removes its own reward button and claims from this
        // tab go through acquireQuest.
        detailController.openReadOnly(new ViewKey("quest/questDetailViewController"), quest, true);
        getTransitionHandler().push(detailController);
    }

    @Override
    public void resume() {
        super.resume();
        // Calls rebuild on every resume so the view can reflect claims made while the controller
        // was paused.
        rebuild();
    }

    final void acquireQuest(Quest quest) {
        // This controller is passed twice: once to reach its stage for the popup, and once as the
        // view controller given to SpinnerCallback.
        GameContext.getSession().getQuestRewards().acquireQuestReward(quest, new QuestRewardCallback(this, this));
    }
}
