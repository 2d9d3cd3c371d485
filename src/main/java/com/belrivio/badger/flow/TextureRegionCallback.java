/*
 * Receives a loaded texture and turns it into a vertically flipped region for the same path. The
 * region is stored only if none exists yet, and it is then delivered to the callbacks queued for
 * that region. It can run synchronously from getTextureRegion when the texture is already cached.
 */
package com.belrivio.badger.flow;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.belrivio.badger.common.model.Callback;

import java.util.ArrayList;

final class TextureRegionCallback implements Callback<Texture> {
    final String url;

    TextureRegionCallback(final String url) {
        this.url = url;
    }

    @Override
    public void accept(final Texture texture) {
        TextureRegion r = TextureCache.regionCache.get(url);
        // A region built by the synchronous getTextureRegion in the meantime is kept, so all
        // waiters receive the same instance.
        if (r == null) {
            r = new TextureRegion(texture);
            r.flip(false, true);
            TextureCache.regionCache.put(url, r);
        }
        ArrayList<Callback<TextureRegion>> callbacks = TextureCache.regionCallbacks.get(url);
        if (callbacks != null) {
            for (Callback<TextureRegion> callback: callbacks) {
                callback.accept(r);
            }
            // Emptying the list keeps a later delivery from repeating these callbacks.
            callbacks.clear();
        }
    }
}
