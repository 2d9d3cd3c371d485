/*
 * Shows one achievement's score, name, text, condition view and reward list, and decides how its
 * claim button behaves. A caller builds it with open or openWithMode, which set the player and the
 * achievement; onModelLoaded then fills the loaded layout. Pressing an enabled button hands the
 * package-visible achievementModel to ClaimClickListener, whose callback pops this scene and shows
 * the reward dialog.
 */
package com.belrivio.badger.achievement;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.common.PlainException;
import com.belrivio.badger.common.model.achievement.Achievement;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.screen.stack.ViewController;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.ui.actors.LabelNode;
import com.belrivio.badger.ui.actors.TextButtonSpec;
import com.belrivio.badger.ui.actors.ViewSpec;
import com.belrivio.badger.achievement.category.AchievementConditionView;
import com.belrivio.badger.quest.reward.QuestRewardView;

public class AchievementDetailScene extends ViewController {
	private PlayerState player;
	/**
	 * Package-private so ClaimClickListener and ClaimRewardCallback can read the achievement being
	 * claimed.
	 */
	Achievement achievementModel;
	private boolean readOnly;

	@Override
	public void init(ViewKey key) {
		// Blocks the plain entry point: without an achievement, onModelLoaded and getViewName have
		// nothing to read, so callers must use open or openWithMode.
		throw new PlainException();
	}

	/**
	 * Prepares for showing an achievement's detailed model.
	 */
	public void open(ViewKey key, Achievement achievementModel) {
		super.init(key);
		this.player = GameContext.getSession().getPlayer();
		this.achievementModel = achievementModel;
	}

	/**
	 * Prepares for showing an achievement's detailed model.
	 */
	public void openWithMode(ViewKey key, Achievement achievementModel, boolean readOnlyForm) {
		// Same as open, plus the mode; readOnly true removes the claim button whatever the
		// player's progress.
		super.init(key);
		this.player = GameContext.getSession().getPlayer();
		this.achievementModel = achievementModel;
		this.readOnly = readOnlyForm;
	}

	@Override
	protected void onModelLoaded(ViewSpec viewModel) {
		super.onModelLoaded(viewModel);

		initView();
		buildRewardHeader();
		// Inserts the reward list before the complete node, so it has to run while that node still
		// exists, before buildCompleteButton may remove it.
		buildRewardList();
		buildCompleteButton();
	}

	private void initView() {
		((LabelNode) this.getViewModel().findNodeOfType("score", LabelNode.class)).text = String.valueOf(achievementModel.getScore());
		this.getViewModel().findTextNode("name").text = achievementModel.getName();
		this.getViewModel().findTextNode("desc").text = achievementModel.getInfoUrl();
	}

	private void buildRewardHeader() {
		AchievementConditionView achievementView = new AchievementConditionView();
		achievementView.setAchievement(this.achievementModel);
		achievementView.getSpec().layoutMarginTop = 18;
		getViewModel().insertChildBefore(achievementView.getSpec(), "rewardHeader");
	}

	private void buildRewardList() {
		QuestRewardView rewardView = new QuestRewardView();
		rewardView.setRewardFromResult(this.achievementModel.getReward());
		rewardView.getSpec().layoutMarginTop = 18;
		rewardView.getSpec().width = -140;
		getViewModel().insertChildBefore(rewardView.getSpec(), "complete");
	}

	private void buildCompleteButton() {
		if(readOnly) {
			this.getViewModel().removeNode("complete");
		} else {
			TextButtonSpec complete = this.getViewModel().findActorNode("complete");
			// Ready without progress gets the claim listener, existing progress removes the
			// button, and anything else leaves it shown but disabled.
			if(this.player.getAchievements().isReady(this.achievementModel)
					&& !this.player.getAchievements().hasProgress(this.achievementModel)) {
				// achievement completed but not claimed yet
				complete.eventListener = new ClaimClickListener(this);
			} else if(this.player.getAchievements().hasProgress(this.achievementModel)) {
				this.getViewModel().removeNode("complete");
			} else {
				// not completed yet
				complete.isDisabled = true;
			}
		}
	}

	@Override
	public String getViewName() {
		return achievementModel.getName();
	}
}
