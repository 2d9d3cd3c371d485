/*
 * Summarises the player's achievements overall and per category, and offers each category as an
 * entry that opens its list. init takes the player and an empty progress map; on each model load
 * initView recounts from scratch, then onModelLoaded writes the score and progress text and adds
 * one AchievementCategoryItem per category. Selecting an item pushes an AchievementListScene for
 * that category, and resume rebuilds so that coming back shows fresh numbers.
 */
package com.belrivio.badger.achievement;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.common.model.achievement.Achievement;
import com.belrivio.badger.common.model.achievement.AchievementCategory;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.flow.PooledEventHandler;
import com.belrivio.badger.flow.PooledUiEvent;
import com.belrivio.badger.screen.stack.ViewController;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.ui.actors.BoxLayoutNode;
import com.belrivio.badger.ui.actors.LabelNode;
import com.belrivio.badger.ui.actors.ViewSpec;
import com.belrivio.badger.achievement.category.AchievementCategoryItem;

import java.util.AbstractMap;
import java.util.HashMap;
import java.util.Map;

public class AchievementOverviewScene extends ViewController implements PooledEventHandler {
	private PlayerState playerData;

	/**
	 * Achievement categories results
	 */
	private HashMap<AchievementCategory, Map.Entry<Integer,Integer>> categoryProgress;

	/**
	 * Overall result of the evaluation
	 */
	private int totalScore;
	/**
	 * Count of achievements with progress, shown against the total number of achievements.
	 */
	private int unlockedCount;

	@Override
	public void init(ViewKey key) {
		super.init(key);

		this.playerData = GameContext.getSession().getPlayer();
		this.categoryProgress = new HashMap<>();
	}

	@Override
	protected void onModelLoaded(ViewSpec viewModel) {
		super.onModelLoaded(viewModel);

		initView();

		// show score
		((LabelNode) this.getViewModel().findNodeOfType("score", LabelNode.class)).text = String.valueOf(totalScore);
		this.getViewModel().findTextNode("count").text = Localizer.translate("ui", "achievement.totalProgress",
				unlockedCount, Achievement.getAchievements().length);

		// create items
		BoxLayoutNode itemGroup = ((BoxLayoutNode) this.getViewModel().findNodeOfType("itemGroup", BoxLayoutNode.class));
		for(AchievementCategory item: AchievementCategory.values()) {
			AchievementCategoryItem categoryItem = new AchievementCategoryItem();
			// Key is the number of achievements with progress in the category, value their summed
			// score; initView puts an entry for every category, so get never returns null here.
			categoryItem.setData(item, this.categoryProgress.get(item).getKey(), this.categoryProgress.get(item).getValue(), this);
			itemGroup.addChild(categoryItem.getSpec());
		}
	}

	private void initView() {
		// check achievements state
		totalScore = 0;
		unlockedCount = 0;
		// Cleared and refilled so that repeated loads after rebuild do not add to earlier counts;
		// every category starts at (0, 0).
		categoryProgress.clear();
		for(AchievementCategory group: AchievementCategory.values()) {
			categoryProgress.put(group, new AbstractMap.SimpleEntry<>(0, 0));
		}

		for (Achievement item: Achievement.getAchievements()) {
			// check unlocked
			if(playerData.getAchievements().hasProgress(item)) {
				unlockedCount++;
				totalScore += item.getScore();

				// add score to the category
				int itemCount = categoryProgress.get(item.getCategory()).getKey() + 1;
				int itemValue = categoryProgress.get(item.getCategory()).getValue() + item.getScore();

				AbstractMap.SimpleEntry<Integer, Integer> newEntry = new AbstractMap.SimpleEntry<>(itemCount, itemValue);
				categoryProgress.put(item.getCategory(), newEntry);
			}
		}
	}

	@Override
	public String getViewName() {
		return Localizer.translate("ui", "achievement.name");
	}

	@Override
	public void onEvent(PooledUiEvent event) {
		switch(event.getType()) {
			case LIST_ITEM_SELECTED:
				// The item event carries the selected category as its data.
				AchievementCategory category = (AchievementCategory) event.getData();
				AchievementListScene achievementListScene = new AchievementListScene();
				achievementListScene.openCategory(new ViewKey("achievement/achievementListViewController"), category);
				this.getTransitionHandler().push(achievementListScene);
				break;
		}
	}

	@Override
	public void resume() {
		super.resume();
		rebuild();
	}
}
