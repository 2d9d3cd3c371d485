/*
 * Stage that shows the loading screen as its root, handing that screen a runnable; its lifecycle
 * hooks do nothing.
 */
package com.belrivio.badger.content;

import com.belrivio.badger.screen.stack.BadgerStage;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.startup.LoadingScreen;

public class LoadingScene extends BadgerStage {
	public void showLoading(Runnable runnable) {
		LoadingScreen root = new LoadingScreen();
		root.showWithCallback(new ViewKey("loading/loadingViewController"), runnable);
		setRootController(root);
	}

	@Override
	public void onCreate() {

	}

	@Override
	public void onReady() {

	}

	@Override
	public void onEnter() {

	}

	@Override
	public void onLeave() {

	}
}
