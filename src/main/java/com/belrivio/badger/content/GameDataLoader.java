/*
 * Brings local game data files up to the server's versions as a load task. onStart reads the local
 * version map and sends its sum to the server; GameDataListener passes back the server's map,
 * checkVersions requests each file whose version differs, and each GameFileListener hands the
 * bytes to storeData. After the last requested file is written, the version map is saved and the
 * data registry rebuilt, then the task finishes.
 */
package com.belrivio.badger.content;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.common.model.DataRegistry;
import com.belrivio.badger.common.serialization.BadgerUtils;

import java.io.ByteArrayInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPInputStream;

/** Downloads the game data from the server. */
public class GameDataLoader extends SignalTask {
	private HashMap<String, Integer> localVersions;
	private int pendingCount;
	/**
	 * Counts replies against pendingCount; both are reset on each checkVersions call.
	 */
	private int receivedCount;

	@Override
	public void onStart() {
		localVersions = BadgerUtils.readJsonFile(HashMap.class, Integer.class, "data/_patch.json");
		// sum of all local versions
		int total = 0;
		// Example: local versions {a: 3, b: 5} send a total of 8.
		for(Map.Entry<String, Integer> bulk: localVersions.entrySet()) {
			total += bulk.getValue();
		}
		GameContext.getServerApi().fetchDataVersions(total, new GameDataListener(this));
	}

	@Override
	public String getLabel() {
		return Localizer.translate("pre", "loading.gameData");
	}

	void checkVersions(HashMap<String, Integer> sourceVersions) {

		pendingCount = 0;
		receivedCount = 0;
		String key;
		int serverVersion;
		Set<Map.Entry<String, Integer>> entrySet = sourceVersions.entrySet();
		Iterator<Map.Entry<String, Integer>> iterator = entrySet.iterator();
		while(iterator.hasNext()) {
			Map.Entry<String, Integer> entry = iterator.next();
			key = entry.getKey();
			if(!isRelativePatchPath(key)) {
				// only relative paths within the patch folder are accepted
				continue;
			}

			serverVersion = entry.getValue();
			// A key missing locally compares against null, so it is always fetched.
			if(!entry.getValue().equals(localVersions.get(key))) {
				// load from server because of different version
				pendingCount++;
				GameContext.getServerApi().fetchDataFile(key, new GameFileListener(this, key, serverVersion));
			}
		}

		// With every version matching, no file callback will arrive, so the task has to finish
		// here.
		if(pendingCount == 0) {
			// finish when there is nothing to update
			finish();
		}
	}

	private static boolean isRelativePatchPath(String path) {
		if(path == null || path.isEmpty() || path.startsWith("/") || path.startsWith("\\")
				|| new File(path).isAbsolute()) {
			return false;
		}
		// Splits on both slash kinds, so a path like data/../x is rejected whichever separator it
		// uses.
		for(String part: path.split("[/\\\\]")) {
			if(part.equals("..")) {
				return false;
			}
		}
		return true;
	}

	final void storeData(String contentPath, int version, byte[] rawBytes) {

		// retrieve the content size
		int contentSize = BadgerUtils.decodeInt(rawBytes, 0);
		byte[] content = new byte[contentSize];

		// read encoded content
		try {
			GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(rawBytes, 4, rawBytes.length - 4));
			int contentPos = 0;
			while(contentPos < contentSize) {
				int count = in.read(content, contentPos, content.length - contentPos);
				if(count < 0) {
					// A stream that ends before contentSize bytes behaves like any read error and
					// becomes a RuntimeException.
					throw new EOFException();
				}
				contentPos += count;
			}
			in.close();
		} catch (IOException e) {
			throw new RuntimeException("Invalid data file from server!");
		}

		// write to file
		BadgerUtils.writePatchBytes(contentPath, content);
		// update the version
		localVersions.put(contentPath, version);

		// check finished
		receivedCount++;
		// Only the reply that brings receivedCount up to pendingCount saves versions and rebuilds
		// the registry.
		if(receivedCount == pendingCount) {
			// save versions
			BadgerUtils.writePatchText("data/_patch.json", BadgerUtils.toJson(localVersions, null, Integer.class));
			DataRegistry.rebuild();
			// done
			finish();
		}
	}
}
