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
	Achievement achievementModel;
	private boolean readOnly;

	@Override
	public void load(ViewKey key) {
		throw new PlainException();
	}

	/**
	 * Prepares for showing an achievement's detailed model.
	 */
	public void open(ViewKey key, Achievement achievementModel) {
		super.load(key);
		this.player = GameContext.game().getPlayer();
		this.achievementModel = achievementModel;
	}

	/**
	 * Prepares for showing an achievement's detailed model.
	 */
	public void openWithMode(ViewKey key, Achievement achievementModel, boolean readOnlyForm) {
		super.load(key);
		this.player = GameContext.game().getPlayer();
		this.achievementModel = achievementModel;
		this.readOnly = readOnlyForm;
	}

	@Override
	protected void onModelLoaded(ViewSpec viewModel) {
		super.onModelLoaded(viewModel);

		initView();
		buildRewardHeader();
		buildRewardList();
		buildCompleteButton();
	}

	private void initView() {
		((LabelNode) this.getViewModel().find("score", LabelNode.class)).text = String.valueOf(achievementModel.getScore());
		this.getViewModel().getLabel("name").text = achievementModel.getName();
		this.getViewModel().getLabel("desc").text = achievementModel.getInfoUrl();
	}

	private void buildRewardHeader() {
		AchievementConditionView achievementView = new AchievementConditionView();
		achievementView.setAchievement(this.achievementModel);
		achievementView.getLayout().layoutMarginTop = 18;
		getViewModel().insert(achievementView.getNode(), "rewardHeader");
	}

	private void buildRewardList() {
		QuestRewardView rewardView = new QuestRewardView();
		rewardView.setReward(this.achievementModel.getReward());
		rewardView.getLayout().layoutMarginTop = 18;
		rewardView.getLayout().width = -140;
		getViewModel().insert(rewardView.getNode(), "complete");
	}

	private void buildCompleteButton() {
		if(readOnly) {
			this.getViewModel().remove("complete");
		} else {
			TextButtonSpec complete = this.getViewModel().getButton("complete");
			if(this.player.getAchievements().isCompleted(this.achievementModel)
					&& !this.player.getAchievements().isClaimed(this.achievementModel)) {
				// achievement completed but not claimed yet
				complete.eventListener = new ClaimClickListener(this);
			} else if(this.player.getAchievements().isClaimed(this.achievementModel)) {
				this.getViewModel().remove("complete");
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
