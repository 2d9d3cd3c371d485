/*
 * Stage for the main city HUD that also tracks server-time day changes. showBackground starts
 * chat, refreshes the user, builds the MainHudController root, sets reporting values, starts the
 * tutorial if unfinished and queues the enter-game report. Every frame act syncs the player's
 * clock and, once server time reaches lastDay, onDayChanged refreshes periodic rewards, moves
 * lastDay forward and dispatches DayChanged.
 */
package com.belrivio.badger.content;

import com.badlogic.gdx.Application.ApplicationType;
import com.badlogic.gdx.Gdx;
import com.belrivio.badger.GameContext;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.common.serialization.BadgerUtils;
import com.belrivio.badger.event.GameEvent;
import com.belrivio.badger.tutorial.TutorialManager;
import com.belrivio.badger.sound.SoundManager;
import com.belrivio.badger.bridge.AlertType;
import com.belrivio.badger.bridge.Services;
import com.belrivio.badger.time.GameClock;
import com.belrivio.badger.screen.stack.BadgerStage;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.city.hud.MainHudController;

public class HudScene extends BadgerStage {
	/**
	 * Server time at which the next day begins; act compares it with the current server time each
	 * frame.
	 */
	private int lastDay;

	/**
	 * Sets the scene's view.
	 */
	public void showBackground() {

		// show view controller
		GameContext.getChat().start();
		GameContext.getSession().getAccountController().refreshUser();
		GameContext.getEventDispatcher().clear();
		Services.messageSink.sendStage(this);
		MainHudController root = new MainHudController();
		root.init(new ViewKey("main/hud/hudViewController"));
		setRootController(root);

		PlayerState player = GameContext.getSession().getPlayer();
		// start of the next day
		this.lastDay = BadgerUtils.daysToSeconds(BadgerUtils.toDays(player.getServerTime()) + 1);

		Services.messageSink.setUserId(String.valueOf(player.getId()));
		Services.messageSink.setCohortVariable(1, String.valueOf(player.getGame().getLevel()));
		Services.messageSink.setCohortVariable(5, String.valueOf(player.getPreferences().getSessionCounter()));

		Services.messageSink.sendAlert(AlertType.ENTER_CITY);

		TutorialManager.init(this);
		if(!player.getPreferences().isTutorialFinished()) {
			TutorialManager.startSequence();
		}

		addListener(new HudTouchListener(this));
		addAction(new EnterGameAction(this));
	}

	@Override
	public void act(float delta) {
		PlayerState player = GameContext.getSession().getPlayer();
		// With no player there is no clock update and no day check, but the stage still acts.
		if(player != null) {
			player.setTime(GameClock.now());

			int currentTime =  player.getServerTime();
			if (lastDay <= currentTime) {
				onDayChanged(player);
			}
		}
		super.act(delta);
	}

	private void onDayChanged(PlayerState player) {
		GameContext.getSession().getRewards().refreshPeriodicRewardInfo();
		int currentTime =  player.getServerTime();
		// Recomputed from the current time rather than by adding one day, so a long gap still
		// triggers only one DayChanged.
		lastDay = BadgerUtils.daysToSeconds(BadgerUtils.toDays(currentTime) + 1);
		GameContext.getEventDispatcher().dispatch(GameEvent.DayChanged);
	}

	@Override
	public void onCreate() {

		PlayerState player = GameContext.getSession().getPlayer();
		if(player != null) {
			player.setTime(GameClock.now());
			GameContext.getChat().setUser(player);
		}

		GameContext.getChat().start();
	}

	@Override
	public void onReady() {
		// Sounds are paused on ready and resumed on enter, only off desktop.
		if(Gdx.app.getType() != ApplicationType.Desktop) {
			SoundManager.pauseAllSounds();
		}
	}

	@Override
	public void onEnter() {
		if(Gdx.app.getType() != ApplicationType.Desktop) {
			SoundManager.resumeAllSounds();
		}

		GameContext.getSession().getCityActions().resetBattleUnits();
	}

	@Override
	public void onLeave() {
		GameContext.getChat().stop();
	}
}
