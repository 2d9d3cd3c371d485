/*
 * Receives the server's per-file data versions; a null map finishes the loader at once, otherwise
 * the loader compares them with its local versions.
 */
package com.belrivio.badger.content;

import com.belrivio.badger.api.Callback;

import java.util.HashMap;

class GameDataListener extends Callback<HashMap> {
	final GameDataLoader loader;

	GameDataListener(GameDataLoader gameDataLoader) {
		loader = gameDataLoader;
	}

	@Override
	public void onResult(HashMap latestVersions) {
		if(latestVersions == null) {
			// done
			loader.finish();
			return;
		}

		loader.checkVersions(latestVersions);
	}
}
