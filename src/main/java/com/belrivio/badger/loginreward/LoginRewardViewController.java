/*
 * Shows the daily login reward screen: a streak count, a text with the daily reset time and a list
 * of reward items. initialize supplies the rewards and the player that initView and
 * RewardItemAdapter read. When the view loads and the login check passes, it asks the session to
 * grant the streak's reward. StampCheckAction then polls until both the stamp animation and the
 * RewardClaimHandler callback are done, and rebuilds the view.
 */
package com.belrivio.badger.loginreward;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.flow.TimeFormatter;
import com.belrivio.badger.tip.view.TipView;
import com.belrivio.badger.ui.actors.DelegateNode;
import com.belrivio.badger.ui.actors.LabelNode;
import com.belrivio.badger.ui.actors.ViewSpec;
import com.belrivio.badger.ui.widgets.AnimatedImage;
import com.belrivio.badger.ui.widgets.VirtualList;
import com.belrivio.badger.screen.stack.ViewController;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.time.GameClock;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.common.model.ObjectRef;
import com.belrivio.badger.common.model.player.PlayerState;

public class LoginRewardViewController extends ViewController {
	PlayerState user;
	ObjectRef[] rewards;

	private VirtualList rewardListController;
	AnimatedImage stampImage;
	boolean rewardAcquired;
	TipView itemInfoView;

	@Override
	public void init(ViewKey key) {
		super.init(key);
	}

	/**
	 * Use this rather than init: plain init leaves user and rewards null, and onModelLoaded and
	 * the adapter dereference both.
	 */
	public void initialize(ViewKey key, ObjectRef[] rewards) {
		super.init(key);
		user = GameContext.getSession().getPlayer();
		this.rewards = rewards;
	}

	@Override
	protected void onModelLoaded(ViewSpec model) {
		super.onModelLoaded(model);
		initView();
		setUpRewardList();
	}

	private void initView() {
		LabelNode loginCountLabel = getViewModel().findLabelNode("loginCount");
		int loginDays = user.getAcquisitions().getLoginStreak();
		getViewModel().findTextNode("desc").text = Localizer.translate("ui", "login.reward.desc", TimeFormatter.formatTime(GameClock.getResetHour(), GameClock
				.getResetMinute()));
		loginCountLabel.text = String.valueOf(loginDays);
	}

	private void setUpRewardList() {
		DelegateNode listNode = (DelegateNode) getViewModel().findNodeOfType("rewardItemListView", DelegateNode.class);
		RewardItemAdapter adapter = new RewardItemAdapter(this);
		rewardListController = new VirtualList(listNode, adapter);
		listNode.setView(rewardListController);
	}

	@Override
	public void viewLoaded() {
		super.viewLoaded();
		checkStampReward();
	}

	private void checkStampReward() {
		// RewardItemAdapter also calls tryLogin when binding the current day's cell, to decide
		// whether to show its stamp.
		if (user.getAcquisitions().tryLogin(user.getServerTime())) {
			// stampImage is set before StampCheckAction is added, since that action polls it.
			stampImage = (AnimatedImage) getView().findActor("stamp");
			int loginDays = user.getAcquisitions().getLoginStreak();
			GameContext.getSession().getRewards().acquireLoginReward(loginDays, new RewardClaimHandler(this));
			getView().addAction(new StampCheckAction(this));
		}
	}


	@Override
	public String getViewName() {
		return Localizer.translate("ui", "login.reward.title");
	}
}
