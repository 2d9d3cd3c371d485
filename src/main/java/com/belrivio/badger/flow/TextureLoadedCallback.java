/*
 * Runs when the AssetManager finishes a queued texture. It stores the loaded texture under the
 * path, unless a synchronous load already filled that entry, and then passes the cached texture to
 * each callback waiting on that path.
 */
package com.belrivio.badger.flow;

import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Texture;
import com.belrivio.badger.common.model.Callback;

import java.util.ArrayList;

final class TextureLoadedCallback implements AssetLoaderParameters.LoadedCallback {
    final String path;

    TextureLoadedCallback(final String url) {
        this.path = url;
    }

    @Override
    public void finishedLoading(final AssetManager assetManager, final String fileName, final Class type) {
        Texture t = TextureCache.textureCache.get(path);
        // A non-null entry means getTexture(url) replaced the loading marker. That texture is kept
        // and handed out, and the manager's copy stays owned by the manager.
        if (t == null) {
            t = assetManager.get(fileName, Texture.class);
            TextureCache.textureCache.put(path, t);
        }
        ArrayList<Callback<Texture>> callbacks = TextureCache.textureCallbacks.get(path);
        if (callbacks != null) {
            for (Callback<Texture> callback: callbacks) {
                callback.accept(t);
            }
            // Clearing the list makes each callback fire once. The list object itself stays in the
            // map for later requests.
            callbacks.clear();
        }
    }
}
