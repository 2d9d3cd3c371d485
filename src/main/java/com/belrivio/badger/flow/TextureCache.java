/*
 * Caches textures, vertically flipped regions and digit-glyph atlases in static maps keyed by
 * path. The one-argument getters load at once and fall back to a cyan placeholder. The callback
 * getters queue callbacks per path, store null as a "loading" marker and hand textures to an
 * AssetManager. That manager makes progress only when updateLoader is called, and
 * TextureLoadedCallback and TextureRegionCallback then fill the maps and drain the queues.
 * clearAll disposes everything and starts over. Nothing here is synchronised, so all calls are
 * expected on one thread.
 */
package com.belrivio.badger.flow;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.TextureLoader;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.PixmapPacker;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.belrivio.badger.GameContext;
import com.belrivio.badger.common.model.Callback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class TextureCache {
    /**
     * Zero-sized texture and drawable, shared and never placed in the maps, so clearAll does not
     * dispose them.
     */
    public static Texture blankTexture = new Texture(0,0, Pixmap.Format.RGBA8888);
    public static TextureRegionDrawable blankDrawable = new TextureRegionDrawable(new TextureRegion(blankTexture));
    /**
     * The resolver sends images_ext paths through the config options, the same split that
     * getTexture uses.
     */
    private static AssetManager assetManager = new AssetManager(new TextureFileResolver());
    /**
     * A key mapped to null means an asynchronous load is pending. Package access lets the loaded
     * callbacks write into it.
     */
    static HashMap<String,Texture> textureCache = new HashMap<>();
    private static HashMap<String,TextureAtlas> atlasCache = new HashMap<>();
    static HashMap<String,TextureRegion> regionCache = new HashMap<>();
    /**
     * Lists of waiting callbacks per path. They are emptied once fired, but the list stays in the
     * map.
     */
    static HashMap<String, ArrayList<Callback<Texture>>> textureCallbacks = new HashMap<>();
    static HashMap<String, ArrayList<Callback<TextureRegion>>> regionCallbacks = new HashMap<>();

    /**
     * Must be called repeatedly. Queued loads advance and their callbacks fire only inside
     * AssetManager.update.
     */
    public static void updateLoader() {
        assetManager.update();
    }

    /**
     * A pending null marker reads as missing here, so this loads its own copy and overwrites the
     * marker. TextureLoadedCallback then keeps this copy instead of the manager's.
     */
    public static Texture getTexture(String url) {
        Texture t = textureCache.get(url);
        if (t == null) {
            try {
                if (url.startsWith("images_ext")) {
                    t = new Texture(GameContext.getConfig().getOptions().resolveFile(url));
                } else {
                    t = new Texture(url);
                }
            } catch (GdxRuntimeException x) {
                Pixmap pixmap = new Pixmap(100, 100, Pixmap.Format.RGBA8888);
                pixmap.setColor(Color.CYAN);
                pixmap.fill();
                t = new Texture(pixmap, false);
            }
            t.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            textureCache.put(url, t);
        }
        return t;
    }

    /**
     * Returns the ready texture, or null while loading. When the texture is already cached, the
     * callback runs synchronously before this returns.
     */
    public static Texture getTexture(String url, Callback<Texture> callback) {
        if (textureCache.containsKey(url)) {
            Texture t = textureCache.get(url);
            if (callback != null)
            {
                // The key is present but null, so a load is already queued. Only the callback is
                // added; no second load starts.
                if (t != null)
                    callback.accept(t);
                else {
                    ArrayList<Callback<Texture>> callbacks = textureCallbacks.get(url);
                    if (callbacks == null) {
                        callbacks = new ArrayList<>();
                        textureCallbacks.put(url, callbacks);
                    }
                    callbacks.add(callback);
                }
            }
            return t;
        } else {
            // The callback is queued before the load starts, so it is waiting in the list when the
            // loaded callback drains it.
            if (callback != null) {
                ArrayList<Callback<Texture>> callbacks = textureCallbacks.get(url);
                if (callbacks == null) {
                    callbacks = new ArrayList<>();
                    textureCallbacks.put(url, callbacks);
                }
                callbacks.add(callback);
            }
            // Linear filtering matches the synchronous path, so a texture looks the same whichever
            // getter loaded it.
            TextureLoader.TextureParameter param = new TextureLoader.TextureParameter();
            param.magFilter = Texture.TextureFilter.Linear;
            param.minFilter = Texture.TextureFilter.Linear;
            param.loadedCallback = new TextureLoadedCallback(url);
            assetManager.load(url, Texture.class, param);
            // null marks a load in progress
            textureCache.put(url, null);
        }
        // A first request always returns null. The texture arrives through the callback after
        // updateLoader has run.
        return null;
    }

    /**
     * Builds the region from the synchronous getTexture, so a missing file yields a region over
     * the cyan placeholder. A pending null marker is replaced here, too.
     */
    public static TextureRegion getTextureRegion(String url) {
        TextureRegion r = regionCache.get(url);
        if (r == null) {
            Texture t = getTexture(url);
            r = new TextureRegion(t);
            r.flip(false, true);
            regionCache.put(url, r);
        }
        return r;
    }



    /**
     * Passes no callback. It returns the cached region, or null while a load started here or
     * earlier is still pending.
     */
    public static TextureRegion getTextureRegionSync(String url) {
        return getTextureRegion(url, null);
    }

    /**
     * Region counterpart of the callback getTexture, using regionCache and regionCallbacks with
     * the same null marker.
     */
    public static TextureRegion getTextureRegion(String url, Callback<TextureRegion> callback) {
        TextureRegion r = null;
        if (regionCache.containsKey(url)) {
            r = regionCache.get(url);
            if (callback != null)
            {
                if (r != null)
                    callback.accept(r);
                else {
                    ArrayList<Callback<TextureRegion>> callbacks = regionCallbacks.get(url);
                    if (callbacks == null) {
                        callbacks = new ArrayList<>();
                        regionCallbacks.put(url, callbacks);
                    }
                    callbacks.add(callback);
                }
            }
            return r;
        } else {

            // Queued before getTexture, because getTexture can call the region callback
            // synchronously, and that call drains this list.
            if (callback != null) {
                ArrayList<Callback<TextureRegion>> callbacks = regionCallbacks.get(url);
                if (callbacks == null) {
                    callbacks = new ArrayList<>();
                    regionCallbacks.put(url, callbacks);
                }
                callbacks.add(callback);
            }
            // null marks a load in progress
            regionCache.put(url, null);
            Callback<Texture> pass = new TextureRegionCallback(url);
            getTexture(url, pass);
        }
        // Still null even when the region was just built synchronously above, so callers of a
        // first request get it only through the callback.
        return r;
    }
    /**
     * AssetManager.clear disposes the textures it loaded. Textures created here and the atlases are
     * disposed, the maps are emptied, and queued callbacks are dropped without being called.
     */
    public static void clearAll() {
        for (Map.Entry<String, Texture> e : textureCache.entrySet()) {
            Texture t = e.getValue();
            // Textures that the manager holds under this key are skipped, since assetManager.clear
            // disposes them. Placeholders and synchronous loads are disposed here instead.
            if (t != null && !(assetManager.isLoaded(e.getKey(), Texture.class)
                    && assetManager.get(e.getKey(), Texture.class) == t)) {
                t.dispose();
            }
        }
        for (TextureAtlas atlas : atlasCache.values()) {
            atlas.dispose();
        }
        textureCache.clear();
        regionCache.clear();
        atlasCache.clear();
        assetManager.clear();
        textureCallbacks.clear();
        regionCallbacks.clear();
    }

    /**
     * Builds the atlas for a set on first use. For example, set "item" with '5' looks up "item#5".
     * Characters that were never packed give findRegion's null.
     */
    public static TextureRegion getCharRegion(String set, char c) {
        if (!atlasCache.containsKey(set)) {
            buildCharAtlas(set);
        }
        TextureAtlas atlas = atlasCache.get(set);
        return atlas.findRegion(String.format("%s#%c", set, c));
    }

    private static void buildCharAtlas(String set) {
        // 256x256 RGBA4444 pages, with 2 pixels of padding and duplicated borders around each
        // glyph.
        PixmapPacker packer = new PixmapPacker(256, 256, Pixmap.Format.RGBA4444, 2, true);
        // Packs the ten digits as "set#0" to "set#9". Each source pixmap is disposed once it has
        // been packed.
        for (int i=0; i<=9; i++) {
            String path = String.format(Locale.ROOT, "images_ext/etc/text_%d_%s.png", i, set);
            Pixmap pix = new Pixmap(GameContext.getConfig().getOptions().resolveFile(path));
            packer.pack(String.format(Locale.ROOT, "%s#%d", set, i), pix);
            pix.dispose();
        }
        // add other chars
        if (set.equals("item")) {
            String path1 = String.format("images_ext/etc/text_,_%s.png", set);
            Pixmap pix1 = new Pixmap(GameContext.getConfig().getOptions().resolveFile(path1));
            packer.pack(String.format("%s#%s", set, ","), pix1);
            pix1.dispose();
        } else if (set.equals("hc001")){
            String path1 = String.format("images_ext/etc/text_comma_%s.png", set);
            Pixmap pix1 = new Pixmap(GameContext.getConfig().getOptions().resolveFile(path1));
            packer.pack(String.format("%s#%s", set, ","), pix1);
            pix1.dispose();
        } else if (set.equals("hc002")) {
            String path1 = String.format("images_ext/etc/text_dollar_%s.png", set);
            Pixmap pix1 = new Pixmap(GameContext.getConfig().getOptions().resolveFile(path1));
            packer.pack(String.format("%s#%s", set, "$"), pix1);
            pix1.dispose();
            String path2 = String.format("images_ext/etc/text_percent_%s.png", set);
            Pixmap pix2 = new Pixmap(GameContext.getConfig().getOptions().resolveFile(path2));
            packer.pack(String.format("%s#%s", set, "%"), pix2);
            pix2.dispose();
        }

        // Linear filtering without mipmaps. The packer is disposed once the atlas has been
        // generated from its pages.
        TextureAtlas atlas = packer.generateTextureAtlas(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear, false);
        packer.dispose();
        // Flipped vertically, like the regions built by getTextureRegion.
        for (TextureRegion r: atlas.getRegions()) {
            r.flip(false, true);
        }

        // Cached only after the whole build succeeds. A missing glyph file throws while loading
        // its Pixmap, so nothing is stored and the next call tries again.
        atlasCache.put(set, atlas);
    }

}
