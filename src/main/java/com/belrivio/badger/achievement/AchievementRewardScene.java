/*
 * Dialog that presents a claimed achievement's name, score and reward, then animates itself in.
 * openReward stores the achievement; onModelLoaded fills the text and inserts a QuestRewardView;
 * viewLoaded fades the backdrop out and the score in, and lets any click close the dialog.
 */
package com.belrivio.badger.achievement;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.belrivio.badger.common.PlainException;
import com.belrivio.badger.common.model.achievement.Achievement;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.dialog.DialogBase;
import com.belrivio.badger.ui.actors.BoxLayoutNode;
import com.belrivio.badger.ui.actors.LabelNode;
import com.belrivio.badger.ui.actors.ViewSpec;
import com.belrivio.badger.quest.reward.QuestRewardView;

public class AchievementRewardScene extends DialogBase {
	private Achievement rewardAchievement;

	@Override
	public void init(ViewKey key) {
		// Blocked: the dialog needs an achievement, so callers use openReward.
		throw new PlainException();
	}

	/**
	 * Prepare dialog content.
	 */
	public void openReward(ViewKey key, Achievement achievement) {
		super.init(key);

		rewardAchievement = achievement;
	}

	@Override
	protected void onModelLoaded(ViewSpec viewModel) {
		super.onModelLoaded(viewModel);

		this.getViewModel().findTextNode("name").text = rewardAchievement.getName();
		((LabelNode) this.getViewModel().findNodeOfType("score", LabelNode.class)).text = String.valueOf(rewardAchievement.getScore());

		// add the reward
		QuestRewardView rewardView = new QuestRewardView();
		rewardView.setRewardFromResult(rewardAchievement.getReward());
		// Relative sizing is switched off so the fixed width of 580 applies; the view goes in at
		// index 2 of rewardViewContainer.
		rewardView.getSpec().widthRelative = false;
		rewardView.getSpec().width = 580f;
		rewardView.getSpec().setBackground("frame");
		rewardView.getSpec().layoutMarginTop = 70;
		((BoxLayoutNode) this.getViewModel().findNodeOfType("rewardViewContainer", BoxLayoutNode.class)).insertChild(2,
				rewardView.getSpec());
	}

	@Override
	public void viewLoaded() {
		super.viewLoaded();

		// remove the dialog backdrop
		Actor back = this.getView().findActor("back");
		Actor scoreText = this.getView().findActor("score");

		this.getView().addListener(new RewardDismissListener(this));
		// The backdrop fades for 0.66 s, then RemoveActorAction takes it out of the view; the
		// score is hidden, waits 0.13 s and fades in over 0.46 s.
		back.addAction(Actions.sequence(Actions.fadeOut(0.66f), new RemoveActorAction(this, back)));
		scoreText.addAction(Actions.sequence(Actions.alpha(0), Actions.delay(0.13f), Actions.fadeIn(0.46f)));
	}
}
