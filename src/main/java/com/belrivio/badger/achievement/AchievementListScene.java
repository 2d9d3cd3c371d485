/*
 * Lists the achievements of one category under a summary of how many the player has progress on
 * and their summed score. openCategory sets the category and player; onModelLoaded fills the
 * summary and puts a VirtualList backed by AchievementListAdapter into the achievementListView
 * node, with this scene as the event handler. Selecting an item pushes a detail scene, and a
 * reward event asks the session for the reward and shows it through ClaimListRewardCallback.
 */
package com.belrivio.badger.achievement;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.common.PlainException;
import com.belrivio.badger.common.model.achievement.Achievement;
import com.belrivio.badger.common.model.achievement.AchievementCategory;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.flow.PooledEventHandler;
import com.belrivio.badger.flow.PooledUiEvent;
import com.belrivio.badger.screen.stack.ViewController;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.ui.actors.DelegateNode;
import com.belrivio.badger.ui.actors.ViewSpec;
import com.belrivio.badger.ui.widgets.VirtualList;
import com.belrivio.badger.achievement.list.AchievementListAdapter;

import java.text.MessageFormat;

public class AchievementListScene extends ViewController implements PooledEventHandler {
	private AchievementCategory group;
	private PlayerState playerData;

	@Override
	public void init(ViewKey key) {
		// Plain init is blocked because the scene needs a category; use openCategory.
		throw new PlainException();
	}

	/** Prepare achievement list */
	public void openCategory(ViewKey viewKey, AchievementCategory achievementGroup) {
		super.init(viewKey);
		this.playerData = GameContext.getSession().getPlayer();
		group = achievementGroup;
	}

	@Override
	protected void onModelLoaded(ViewSpec viewModel) {
		super.onModelLoaded(viewModel);

		initView();

		DelegateNode listView = (DelegateNode) this.getViewModel().findNodeOfType("achievementListView", DelegateNode.class);

		AchievementListAdapter listAdapter = new AchievementListAdapter(Achievement.findByCategory(group), this);

		VirtualList list = new VirtualList(listView, listAdapter);
		listView.setView(list);
	}

	private void initView() {
		int score = 0;
		int finished = 0;
		// process achived achievements
		for(Achievement achievement: Achievement.findByCategory(group)) {
			if(playerData.getAchievements().hasProgress(achievement)) {
				finished++;
				score += achievement.getScore();
			}
		}

		this.getViewModel().findTextNode("score").text = String.valueOf(score);
		// Example: three achievements in the category, two with progress scoring 10 and 20, give
		// score 30 and count 2/3.
		this.getViewModel().findTextNode("count").text = MessageFormat.format("{0}/{1}", finished, Achievement.findByCategory(group).size());
	}

	@Override
	public void onEvent(PooledUiEvent event) {
		// The event data is cast to Achievement before the switch, so every event type this scene
		// receives must carry an Achievement.
		Achievement model = (Achievement) event.getData();
		switch (event.getType()) {
			case LIST_ITEM_SELECTED:
				AchievementDetailScene achievementDetailScene = new AchievementDetailScene();
				achievementDetailScene.open(new ViewKey("achievement/achievementDetailViewController"), model);
				this.getTransitionHandler().push(achievementDetailScene);
				break;
			case ACHIEVEMENT_REWARDED:
				GameContext.getSession().getAchievements().requestAchievementReward(model, new ClaimListRewardCallback(this, this, model));
				break;
		}
	}

	@Override
	public void resume() {
		super.resume();
		// Rebuilds on each resume, such as when a pushed detail scene is popped, so the counts and
		// list can reflect claims made there.
		rebuild();
	}

	@Override
	public String getViewName() {
		return group.getName();
	}
}
