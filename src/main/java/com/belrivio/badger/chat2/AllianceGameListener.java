package com.belrivio.badger.chat2;

/**
 * Bound to the alliance channel's game event, which is ignored.
 */
class AllianceGameListener extends EmptyPresenceListener {
	final ChatManager chatManager;
	AllianceGameListener(ChatManager chatManager) {
		this.chatManager = chatManager;
	}

	@Override
	public void onEvent(String channelName, String eventName, String data) {
		// Game events on the alliance channel are ignored.
	}
}
