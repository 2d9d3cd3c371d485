/*
 * Drives the main quests tab. init collects each main quest not yet claimed and sorts the
 * collection with QuestPriorityComparator; the view then shows a recommended quest in a header and
 * the sorted quests in a virtual list. List selections open an editable detail, reward events
 * claim quests that are still unclaimed, and resume reaches the overridden rebuild, which
 * refreshes the list first.
 */
package com.belrivio.badger.quest.ui;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.flow.PooledEventHandler;
import com.belrivio.badger.flow.PooledUiEvent;
import com.belrivio.badger.quest.list.QuestListAdapter;
import com.belrivio.badger.screen.stack.ViewController;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.ui.actors.DelegateNode;
import com.belrivio.badger.ui.actors.ImageNode;
import com.belrivio.badger.ui.actors.ProgressNode;
import com.belrivio.badger.ui.actors.ViewSpec;
import com.belrivio.badger.ui.widgets.VirtualList;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.common.model.v.Quest;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;

public class QuestListController extends ViewController implements PooledEventHandler {

    PlayerState profile;
    /**
     * Read by RecommendQuestClickListener at click time, so a tap opens whichever quest initView
     * picked last.
     */
    Quest recommendedQuest;

    /**
     * Created once in init and refilled in place by refreshQuests; setupQuestList passes this same
     * object to the adapter.
     */
    private ArrayList<Quest> availableQuests;
    private VirtualList questListGroup;
    private QuestListAdapter questListAdapter;

    @Override
    public void init(ViewKey viewKey) {
        super.init(viewKey);
        profile = GameContext.getSession().getPlayer();
        // The list must exist and profile must be set before refreshQuests, because it reads both.
        availableQuests = new ArrayList<Quest>();

        refreshQuests();
    }

    @Override
    public void resume() {
        super.resume();
        rebuild();
    }

    @Override
    protected void onModelLoaded(ViewSpec viewSpec) {
        super.onModelLoaded(viewSpec);

        initView();
        setupQuestList();
    }

    private void initView() {
        // findUnclaimedQuest must return a quest, because the lines below use it without a null
        // check.
        recommendedQuest = profile.getQuests().findUnclaimedQuest();

        getViewModel().findTextNode("recommendQuestName").text = recommendedQuest.getName();
        ProgressNode progressNode = getViewModel().findProgressNode("gauge");
        progressNode.progress = profile.getQuests().getQuestRatio(recommendedQuest);
        progressNode.setText(MessageFormat.format("{0}/{1}", profile.getQuests().getQuestProgress(recommendedQuest), recommendedQuest.getConditionCount()));

        getViewModel().findImageNode("icon").file =
                recommendedQuest.getIconPath();

        getViewModel().findGroupNode("recommendQuestGroup").eventListener = new RecommendQuestClickListener(this);
    }

    private void setupQuestList() {
        DelegateNode delegateNode = (DelegateNode)getViewModel().findNodeOfType("questListView", DelegateNode.class);

        questListAdapter = new QuestListAdapter(availableQuests, this);

        questListGroup = new VirtualList(delegateNode, questListAdapter);
        delegateNode.setView(questListGroup);
    }

    private void refreshQuests() {

        availableQuests.clear();
        for (Quest q : Quest.getMainQuests()) {
            // Done but unclaimed quests stay in the list, so their rewards can still be claimed
            // from it.
            if(!profile.getQuests().isQuestClaimed(q)) {
                availableQuests.add(q);
            }
        }

        Collections.sort(availableQuests, new QuestPriorityComparator(this));
    }

    @Override
    public String getViewName() {
        return Localizer.translate("ui", "hud.menu.quest");
    }

    @Override
    public void onEvent(PooledUiEvent event) {
        switch (event.getType()) {
            case LIST_ITEM_SELECTED : {
                Quest quest = (Quest)event.getData();
                openDetail(quest);
                break;
            }
            case QUEST_REWARD : {

                Quest quest = (Quest)event.getData();
                // A quest that is already claimed is skipped without sending a request.
                if (profile.getQuests().isQuestClaimed(quest)) {
                    break;
                }

                GameContext.getSession().getQuestRewards().acquireQuestReward((Quest)event.getData(),
                        new QuestListRewardCallback(this, this)
                );

                break;
            }
        }
    }

    public void openDetail(Quest quest) {
        QuestDetailController detailController = new QuestDetailController();
        // Uses open rather than openReadOnly, so readOnly stays false and the detail keeps its
        // reward button.
        detailController.open(new ViewKey("quest/questDetailViewController"), quest);
        getTransitionHandler().push(detailController);
    }

    @Override
    public void rebuild() {
        // refreshQuests runs before super.rebuild so the list holds the current claims when the
        // view is rebuilt.
        refreshQuests();
        super.rebuild();
    }

}
