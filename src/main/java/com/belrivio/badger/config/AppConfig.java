package com.belrivio.badger.config;

import com.belrivio.badger.common.model.RawDataStructure;

public class AppConfig implements RawDataStructure {
	
	private ServerAddress server;
	private AssetOptions options;
	/** the chat server, where it is not the chat service's own host */
	private ServerAddress chat;
	
	public ServerAddress getServer() {
		return server;
	}
	
	public AssetOptions getOptions() {
		// Missing options fall back to defaults, so this never returns null, unlike getServer.
		if (options == null) {
			options = new AssetOptions();
		}
		return options;
	}

	/** null: the chat service's own host */
	public ServerAddress getChat() {
		return chat;
	}
}
