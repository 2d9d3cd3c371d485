/*
 * Fills a reward dialog from one carnival prize. The title depends on whether the prize is
 * rank-based or score-based, and each item reward gets one row. Both binds edit the UI spec in
 * onModelAttached, before any actors exist.
 */
package com.belrivio.badger.carnival.view;

import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.common.model.carnival.CarnivalPrize;
import com.belrivio.badger.common.model.item.Item;
import com.belrivio.badger.flow.UiLoader;
import com.belrivio.badger.screen.stack.View;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.ui.actors.GroupNode;
import com.belrivio.badger.ui.actors.ImageNode;
import com.belrivio.badger.ui.actors.UiNode;
import com.belrivio.badger.ui.actors.ViewSpec;

import java.util.Map;

public class CarnivalRewardView extends View {
    private CarnivalPrize reward;

    public CarnivalRewardView(CarnivalPrize reward) {
        super(new ViewKey("carnival/carnivalRewardView"));
        this.reward = reward;
    }

    @Override
    public void onModelAttached(ViewSpec model) {
        super.onModelAttached(model);

        bindTitle(model);
        bindRewardList(model);
    }

    private void bindTitle(ViewSpec model) {
        // A positive max value marks a rank prize; otherwise the title shows the prize's minimum
        // score.
        if (reward.getMaxValue() > 0) {
            model.findTextNode("title").text = Localizer.translate("ui", "carnival.rank.reward.title", reward.getMaxValue());
            // Ranks 1 to 3 also show a trophy whose file name ends in the rank, so rank 2 gives
            // mark_event_002.png.
            if (reward.getMaxValue() <= 3) {
                model.findImageNode("trophy").visible = true;
                model.findImageNode("trophy").file = String.format("images_ext/icon/mark_event_00%d.png", reward.getMaxValue());
            }
        } else {
            model.findTextNode("title").text =
                    Localizer.translate("ui", "carnival.score.reward.title", reward.getMinValue());
        }
    }

    private void bindRewardList(ViewSpec model) {
        UiNode rewardList = model.findNode("rewardList");
        boolean first = true;
        // Each entry maps an item id to a count, and the row shows the item name with that count,
        // such as "name x5".
        for (Map.Entry<Integer, Integer> itemReward : reward.getItemRewards().entrySet()) {
            Item item = Item.getItem(itemReward.getKey());
            int count = itemReward.getValue();
            GroupNode itemTemplate = UiLoader.loadUiGroupFor(new ViewKey("carnival/carnivalRewardItem"));
            itemTemplate.findImageNode("icon").file = item.getIconPath();
            itemTemplate.findTextNode("name").text = String.format("%s x%d", item.getName(), count);
            // Every item except the first is spaced from the one above it.
            itemTemplate.layoutMarginTop = first ? 0f : 3f;
            rewardList.addChild(itemTemplate);
            first = false;
        }
    }
}
