/*
 * Whisper tab view that shows a virtual list fed by WhisperListAdapter and rebuilds whenever a
 * whisper chat log arrives. create subscribes to that one event, init captures the session player,
 * and onModelLoaded installs the list into the whisperListView delegate node.
 */
package com.belrivio.badger.chat;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.ui.actors.DelegateNode;
import com.belrivio.badger.ui.actors.ViewSpec;
import com.belrivio.badger.ui.widgets.VirtualList;
import com.belrivio.badger.screen.stack.ViewController;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.event.EventHandler;
import com.belrivio.badger.event.GameEvent;

public class WhisperChatView extends ViewController implements EventHandler {
	PlayerState player;
	private VirtualList whisperList;

	@Override public void create() {
		super.create();
		GameContext.getEventDispatcher().subscribe(this, GameEvent.WhisperChatLogReceived);
	}

	@Override public void init(ViewKey arg) {
		super.init(arg);
		this.player = GameContext.getSession().getPlayer();
	}

	@Override protected void onModelLoaded(ViewSpec model) {
		super.onModelLoaded(model);
		DelegateNode delegate = getViewModel().findNodeOfType("whisperListView", DelegateNode.class);
		WhisperListAdapter adapter = new WhisperListAdapter(this);
		whisperList = new VirtualList(delegate, adapter);
		delegate.setView(whisperList);
	}

	@Override public void onEvent(GameEvent event, Object data) {
		// Ignores the event and its data, since only WhisperChatLogReceived is subscribed, and
		// rebuilds the whole view.
		rebuild();
	}
}
