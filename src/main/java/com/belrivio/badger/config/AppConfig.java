package com.belrivio.badger.config;

import com.belrivio.badger.common.model.RawDataStructure;

public class AppConfig implements RawDataStructure {
	
	private ServerAddress server;
	private AssetOptions options;
	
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
}
