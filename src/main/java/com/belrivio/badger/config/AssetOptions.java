/*
 * Holds asset-loading flags and turns asset names into libGDX file handles through a resolver
 * chosen lazily from includeExpansionFiles.
 */
package com.belrivio.badger.config;

import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.assets.loaders.resolvers.LocalFileHandleResolver;
import com.badlogic.gdx.files.FileHandle;
import com.belrivio.badger.common.model.RawDataStructure;

public class AssetOptions implements RawDataStructure {
	
	private boolean development;
	private boolean includeExpansionFiles;
	
	private FileHandleResolver expansionFileHandleResolver;
	
	public boolean getDevelopment() {
		return development;
	}
	
	public boolean getIncludeExpansionFiles() {
		return includeExpansionFiles;
	}
	
	/**
	 * The first call here, or to the getter below, fixes which resolver every later name goes
	 * through.
	 */
	public FileHandle resolveFile(String name) {
		return getExpansionFileHandleResolver().resolve(name);
	}
	
	/**
	 * Built once on first call: internal files when includeExpansionFiles is true, local files
	 * otherwise; the flag is not read again after that.
	 */
	public FileHandleResolver getExpansionFileHandleResolver() {
		if (expansionFileHandleResolver == null) {
			if (includeExpansionFiles) {
				expansionFileHandleResolver =
						new InternalFileHandleResolver();
			} else {
				expansionFileHandleResolver =
						new LocalFileHandleResolver();
			}
		}
		return expansionFileHandleResolver;
	}
}
