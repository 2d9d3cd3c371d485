package com.belrivio.badger.ui.widgets;

import com.badlogic.gdx.Gdx;

/**
 * Deletes a label's GL texture on the render thread, unless the textures were dropped in the
 * meantime by a new generation (a lost context, whose handles are no longer valid).
 */
class TextureDisposer implements Runnable {
    private final int handle;
    private final int generation;

    TextureDisposer(int handle, int generation) {
        this.handle = handle;
        this.generation = generation;
    }

    @Override
    public void run() {
        if (generation == TextLabel.generation) {
            Gdx.gl.glDeleteTexture(handle);
        }
    }
}
