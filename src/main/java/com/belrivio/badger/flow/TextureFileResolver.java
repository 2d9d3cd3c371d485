/*
 * Resolves file names for the texture AssetManager. Paths starting with "images_ext" go through
 * the config options' resolveFile and all others are internal files, the same split the
 * synchronous getTexture uses.
 */
package com.belrivio.badger.flow;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.files.FileHandle;
import com.belrivio.badger.GameContext;

final class TextureFileResolver implements FileHandleResolver {
    @Override
    public FileHandle resolve(final String fileName) {
        return fileName.startsWith("images_ext") ?
                GameContext.getConfig().getOptions().resolveFile(fileName) : Gdx.files.internal(fileName);
    }
}
