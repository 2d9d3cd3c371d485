/*
 * Builds the periodic reward screen: one row per entry in the player's periodic reward list, plus
 * a line giving the reset time. onModelLoaded creates the row specs and names them by position.
 * viewLoaded later finds the built rows by those names and attaches a countdown to running rewards
 * or a claim listener to completed ones. Both passes walk the same list in the same order, so row
 * i lines up with reward i. A PeriodicRewardStatusesUpdated event triggers rebuild.
 */
package com.belrivio.badger.ui.periodicreward;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.belrivio.badger.GameContext;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.common.model.item.Item;
import com.belrivio.badger.common.model.player.Job;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.event.EventHandler;
import com.belrivio.badger.event.GameEvent;
import com.belrivio.badger.flow.TimeFormatter;
import com.belrivio.badger.flow.UiLoader;
import com.belrivio.badger.time.GameClock;
import com.belrivio.badger.screen.stack.ViewController;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.ui.actors.BoxLayoutNode;
import com.belrivio.badger.ui.actors.GroupNode;
import com.belrivio.badger.ui.actors.ImageNode;
import com.belrivio.badger.ui.actors.LabelSpec;
import com.belrivio.badger.ui.actors.TextButtonSpec;
import com.belrivio.badger.ui.actors.ViewSpec;

import java.util.Locale;

public class PeriodicRewardView extends ViewController implements
        EventHandler {

    /**
     * Row name shared by both passes; for example, index 3 gives periodicReward#3.
     */
    private static String formatRewardKey(int i) {
        return String.format(Locale.ROOT, "periodicReward#%d", i);
    }

    @Override
    protected void onModelLoaded(ViewSpec model) {
        super.onModelLoaded(model);

        final BoxLayoutNode rewardList = (BoxLayoutNode) model.findNodeOfType("rewardList", BoxLayoutNode.class);
        PlayerState playerState = GameContext.getSession().getPlayer();

        int i = 0;
        for (Job r : playerState.getAcquisitions().getPeriodicRewards()) {
            GroupNode rewardItem = createRewardItem(playerState, r);
            rewardItem.name = formatRewardKey(i);
            // Each row is inserted at its own index, which keeps the rows in reward order.
            rewardList.insertChild(i, rewardItem);
            i++;
        }

        LabelSpec reset = model.findTextNode("resetDesc");
        // The reset time is built from GameClock's hour and minute, formatted, and passed into the
        // localized text.
        reset.text = Localizer.translate("ui", "periodic.reward.reset",
                TimeFormatter.formatTime(GameClock.getResetHour(), GameClock.getResetMinute()));

    }

    @Override
    public void viewLoaded() {
        super.viewLoaded();

        PlayerState playerState = GameContext.getSession().getPlayer();
        int i = 0;
        for (Job r : playerState.getAcquisitions().getPeriodicRewards()) {
            Group rewardGroup = getView().findGroup(formatRewardKey(i));
            // Running rewards get a countdown action on the remainTime label. Completed rewards
            // get a click listener that carries the index. Rewards in any other state get neither,
            // so their buttons stay inert.
            if (r.isRunningAt(playerState.getServerTime())) {
                rewardGroup.findActor("remainTime").addAction(new RewardCountdownTimer(this, r.getEndTime()));
            } else if (r.isCompletedAt(playerState.getServerTime())) {
                rewardGroup.findActor("button").addListener(new ClaimRewardClickListener(this, i));
            }
            i++;
        }

    }

    private GroupNode createRewardItem(PlayerState playerState, Job r) {
        GroupNode view = UiLoader.loadUiGroupFor(new ViewKey(
                "periodicReward/periodicRewardItemView"));
        LabelSpec rewardName = view.findTextNode("rewardName");

        rewardName.text = Localizer.translate("ui", "periodic.reward.name",
                TimeFormatter.formatDuration(r.getDuration()));

        LabelSpec itemName = view.findTextNode("itemName");

        // The item name and count are filled in through the alliance shop procure text key.
        itemName.text = Localizer.translate("ui", "alliance.shop.procure.item",
                Item.getItem(r.getJobId()).getName(), r.getCount());

        GroupNode timeRemain = view.findGroupNode("time");
        ImageNode icon = view.findImageNode("icon");
        TextButtonSpec button = view.findActorNode("button");

        // States are checked in the order running, completed, never started (start time 0),
        // rewarded, and the first match sets the icon and the button. A reward matching none of
        // them keeps the template's defaults.
        if (r.isRunningAt(playerState.getServerTime())) {
            icon.file = "images_ext/icon/icon_bonuslist001.png";
            timeRemain.visible = true;
            button.visible = false;
        } else if (r.isCompletedAt(playerState.getServerTime())) {
            icon.file = "images_ext/icon/icon_bonuslist002.png";
            timeRemain.visible = false;
            button.visible = true;
            button.textKey = "periodic.reward.button.acquirable";
        } else if (r.getStartTime() == 0) {
            icon.file = "images_ext/icon/icon_bonuslist003.png";
            timeRemain.visible = false;
            button.isDisabled = true;
            button.textKey = "periodic.reward.button.wait";
        } else if (r.isRewarded()) {
            icon.file = "images_ext/icon/icon_bonuslist004.png";
            timeRemain.visible = false;
            button.isDisabled = true;
            button.textKey = "periodic.reward.button.rewarded";
        }

        return view;
    }

    @Override
    public String getViewName() {
        return Localizer.translate("ui", "periodic.reward.title");
    }

    @Override
    public void create() {
        super.create();

        // Subscribing in create and removing the listener in destroy stops the dispatcher from
        // calling this screen once it is destroyed.
        GameContext.getEventDispatcher().subscribe(this,
                GameEvent.PeriodicRewardStatusesUpdated);
    }

    @Override
    public void destroy() {
        super.destroy();

        GameContext.getEventDispatcher().removeListener(this);
    }

    @Override
    public void onEvent(GameEvent type,
                        Object data) {
        // Any other event type is ignored. A status update calls rebuild so that the rows follow
        // the updated list.
        if (type == GameEvent.PeriodicRewardStatusesUpdated) {
            rebuild();
        }
    }
}
