/*
 * Remembers which file and server version a download was for, so the loader's storeData can write
 * the bytes and record that version.
 */
package com.belrivio.badger.content;

import com.belrivio.badger.api.Callback;

class GameFileListener extends Callback<byte[]> {
	final GameDataLoader loader;
	final String name;
	final int version;

	GameFileListener(GameDataLoader gameDataLoader, String fileName, int serverVersion) {
		loader = gameDataLoader;
		name = fileName;
		version = serverVersion;
	}

	@Override
	public void onResult(byte[] rawBytes) {
		loader.storeData(name, version, rawBytes);
	}
}
