/*
 * Shows one quest's detail: name, icon, progress gauge, description and a reward view. It has to
 * be started through open or openReadOnly, because init always throws, and both of these set the
 * player and the quest. In read-only mode the reward button is removed; otherwise the button stays
 * disabled until the quest is done, and after that it claims the reward.
 */
package com.belrivio.badger.quest.ui;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.quest.reward.QuestRewardView;
import com.belrivio.badger.screen.stack.ViewController;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.ui.actors.ImageNode;
import com.belrivio.badger.ui.actors.ProgressNode;
import com.belrivio.badger.ui.actors.TextButtonSpec;
import com.belrivio.badger.ui.actors.ViewSpec;
import com.belrivio.badger.common.PlainException;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.common.model.v.Quest;

import java.text.MessageFormat;

public class QuestDetailController extends ViewController {

    private PlayerState profile;
    Quest quest;
    private boolean readOnly;

    @Override
    public void init(ViewKey viewKey) {
        // Blocks the inherited entry point so that no instance runs without a quest set.
        throw new PlainException();
    }

    public void open(ViewKey viewKey, Quest quest) {
       super.init(viewKey);
       profile = GameContext.getSession().getPlayer();
       this.quest = quest;
    }

    public void openReadOnly(ViewKey viewKey, Quest quest, boolean readOnly) {
        open(viewKey, quest);
        // readOnly stays false when a caller uses open alone.
        this.readOnly = readOnly;
    }

    @Override
    protected void onModelLoaded(ViewSpec viewSpec) {
        super.onModelLoaded(viewSpec);

        fillHeader(viewSpec);
        // initView inserts the reward view before the "reward" node, so it must run before
        // setupRewardButton, which removes that node in read-only mode.
        initView();
        setupRewardButton();
    }

    private void fillHeader(ViewSpec viewSpec) {

        getViewModel().findTextNode("header").text = quest.getName();
        getViewModel().findImageNode("icon").file = quest.getIconPath();

        ProgressNode progressNode = viewSpec.findProgressNode("gauge");
        progressNode.progress = profile.getQuests().getQuestRatio(quest);
        // Unlike the daily header, this format has no spaces, for example "3/5".
        progressNode.setText(MessageFormat.format("{0}/{1}",
                profile.getQuests().getQuestProgress(quest),
                quest.getConditionCount()));

        getViewModel().findTextNode("desc").text = quest.getInfoUrl();
    }

    private void initView() {
        QuestRewardView reward = new QuestRewardView();
        reward.setRewardFromResult(quest.getReward());
        reward.getSpec().layoutMarginTop = 18;
        getViewModel().insertChildBefore(reward.getSpec(), "reward");
    }

    private void setupRewardButton() {
        if(!readOnly) {
            TextButtonSpec button = getViewModel().findActorNode("reward");
            if (!profile.getQuests().isQuestDone(quest)) {
                button.isDisabled = true;
            } else {
                button.eventListener = new QuestDetailRewardListener(this);
            }
        } else {
            getViewModel().removeNode("reward");
        }
    }

    @Override
    public String getViewName() {
        return Localizer.translate("ui", "hud.menu.quest");
    }

}
