/*
 * Popup content listing carnival prizes, with one CarnivalRewardView per prize stacked in
 * rewardList. open must supply the list before the model loads. The title depends on whether the
 * first prize has a positive maximum value.
 */
package com.belrivio.badger.carnival.ui;

import com.belrivio.badger.carnival.view.CarnivalRewardView;
import com.belrivio.badger.screen.stack.ViewController;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.ui.actors.UiNode;
import com.belrivio.badger.ui.actors.ViewSpec;
import com.belrivio.badger.ui.widgets.ScrollContainer;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.common.model.carnival.CarnivalPrize;

import java.util.ArrayList;

public class CarnivalRewardListController extends ViewController {
    private ArrayList<CarnivalPrize> rewards;

    /**
     * Used in place of init; rewards must not be empty, because getViewName reads its first item.
     */
    public void open(ViewKey key, ArrayList<CarnivalPrize> rewards) {
        super.init(key);
        this.rewards = rewards;
    }

    @Override
    protected void onModelLoaded(ViewSpec ag) {
        super.onModelLoaded(ag);

        UiNode rewardList = ag.findNode("rewardList");
        boolean first = true;
        for (CarnivalPrize reward : rewards) {
            CarnivalRewardView rewardView = new CarnivalRewardView(reward);
            // No gap above the first prize, and a gap of 17 above each later one.
            rewardView.getSpec().layoutMarginTop = first? 0: 17;
            rewardList.addChild(rewardView.build());
            first = false;
        }

    }

    @Override
    public void viewLoaded() {
        super.viewLoaded();
        ScrollContainer root = (ScrollContainer) getView().findActor("scrollView");
        // ScrollPane percent 1 is the bottom end; updateVisualScroll moves the view there at once
        // instead of animating.
        root.getScrollPane().setScrollPercentY(1);
        root.getScrollPane().updateVisualScroll();
        root.getConfig();
    }

    @Override
    public String getViewName() {
        return rewards.get(0).getMaxValue() > 0? Localizer.translate("ui", "carnival.rank.reward"): Localizer.translate("ui", "carnival.score.reward");
    }
}
