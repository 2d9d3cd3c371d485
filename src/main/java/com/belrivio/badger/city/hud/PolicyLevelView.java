/*
 * Shows the player's level-up result. init captures the level, onModelLoaded fills the level and
 * policy-point labels and builds the reward list, and viewLoaded fades out two frame effects over
 * 1f. The click listener closes the view only after the first effect has faded, while the
 * secondary back action closes it at once.
 */
package com.belrivio.badger.city.hud;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.belrivio.badger.GameContext;
import com.belrivio.badger.common.ResourceType;
import com.belrivio.badger.common.model.item.Item;
import com.belrivio.badger.common.model.player.ResourceStock;
import com.belrivio.badger.common.model.player.UserLevel;
import com.belrivio.badger.hud.LevelUpRewardView;
import com.belrivio.badger.screen.stack.PlainViewController;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.ui.actors.GroupNode;
import com.belrivio.badger.ui.actors.ViewSpec;

import java.util.Map;

public class PolicyLevelView extends PlainViewController {
  /**
   * Assigned in viewLoaded and read by FrameEffectClickListener; it is null until viewLoaded runs.
   */
  Actor frameEffect;
  private int level;

  @Override
  public void init(ViewKey key) {
    super.init(key);
    level = GameContext.getSession().getPlayer().getGame().getLevel();
  }


  @Override
  protected void onModelLoaded(ViewSpec model) {
    super.onModelLoaded(model);
    getViewModel().eventListener = new FrameEffectClickListener(this);

    getViewModel().findLabelNode("levelText").text = String.valueOf(level);
    // Shows the difference between this level's policyPoint and the previous level's, e.g. 120 at
    // level 5 and 90 at level 4 give 30; at level 1 this looks up level 0.
    getViewModel().findLabelNode("policyValueText").text = String.valueOf(
        UserLevel.getLevel(level).policyPoint - UserLevel.getLevel(level - 1).policyPoint);

    initView();
  }

  private void initView() {
    int count = 0;
    // The reward uses the session's current level, read again here, not the level field captured
    // in init.
    ResourceStock reward = UserLevel.getLevelReward(
        GameContext.getSession().getPlayer().getGame().getLevel());

    GroupNode rewardList = getViewModel().findGroupNode("rewardList");
    // Resource rows come first, in ResourceType declaration order, and zero amounts are skipped;
    // each row is 70 further in y, e.g. the third row gets y 140.
    for (ResourceType resourceType : ResourceType.values()) {
      if (reward.toResources().getAmount(resourceType) > 0) {
        LevelUpRewardView rewardView = new LevelUpRewardView();
        rewardView.getSpec().y = count * 70;
        rewardView.configure(resourceType.getIconPath(), resourceType.getDisplayName(),
            reward.toResources().getAmount(resourceType));

        rewardList.addChild(rewardView.getSpec());
        count++;
      }
    }

    // Item rows keep the same count, so they stack after the resource rows in the map's iteration
    // order.
    for (Map.Entry<Integer, Integer> entry : reward.item.entrySet()) {
      Item item = Item.getItem(entry.getKey());
      LevelUpRewardView rewardView = new LevelUpRewardView();
      rewardView.getSpec().y = count * 70;
      rewardView.configure(item.getIconPath(), item.getName(), entry.getValue());
      rewardList.addChild(rewardView.getSpec());
      count++;
    }
  }

  @Override
  public void viewLoaded() {
    super.viewLoaded();
    frameEffect = getView().findActor("frameEffect1");
    frameEffect.addAction(Actions.fadeOut(1f));
    Actor secondFrame = getView().findActor("frameEffect2");
    secondFrame.addAction(Actions.fadeOut(1f));
  }

  @Override
  public boolean handleBackSecondary() {
    stage.popController();
    return true;
  }
}
