/*
 * Renders one quest in a trio row. After the base component attaches the model, it shows the
 * quest's cash reward and then sets the gauge from the player's quest state. A done quest gets the
 * complete label and the first gauge image; otherwise the label reads progress over the condition
 * count. The completion particle shows only for quests that are done but unclaimed, and claimed
 * quests get a check mark and a dimmed group.
 */
package com.belrivio.badger.quest.reward;

import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.common.model.v.Quest;
import com.belrivio.badger.flow.TimeFormatter;
import com.belrivio.badger.quest.item.QuestListItemModel;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.ui.actors.ProgressNode;
import com.belrivio.badger.ui.actors.ViewSpec;
import com.belrivio.badger.ui.trio.component.TrioComponent;

import java.text.MessageFormat;

public class QuestTrioComponent extends TrioComponent {


    public QuestTrioComponent() {
        super(new ViewKey("quest/dailyQuestTrioComponentView"));
    }

    @Override
    public void onModelAttached(ViewSpec model) {
        super.onModelAttached(model);

        // This assumes the bound item is a QuestListItemModel; any other TrioItem fails this cast.
        Quest quest = ((QuestListItemModel) getItem()).getQuest();
        getSpec().findTextNode("rewardGold").text = TimeFormatter.PriceFormatter.format(quest.getReward().cash);

        ProgressNode progressNode = getSpec().findProgressNode("gauge");
        boolean completed = gameState.getQuests().isQuestDone(quest);
        boolean claimed = gameState.getQuests().isQuestClaimed(quest);
        if (completed) {
            progressNode.text.text = Localizer.translate("ui", "quest.complete");
            progressNode.bar.file = "images_ext/etc/gauge_001.png";
        } else {
            progressNode.text.text = MessageFormat.format("{0} / {1}", gameState.getQuests().getQuestProgress(quest), quest.getConditionCount());
            progressNode.bar.file = "images_ext/etc/gauge_002.png";
        }
        progressNode.progress = gameState.getQuests().getQuestRatio(quest);
        getSpec().findNode("completedParticle").visible = completed && !claimed;
        getSpec().findImageNode("checked").visible = claimed;
        if (claimed) {
            getSpec().findGroupNode("alphaGroup").alpha = 0.6f;
        }
    }

}
