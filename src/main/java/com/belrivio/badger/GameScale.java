package com.belrivio.badger;

import com.badlogic.gdx.Gdx;

/**
 * Screen size in pixels and the scales that map the virtual layout size (1280 x 720) onto it.
 * The stage uses a ScreenViewport, so one world unit is one pixel.
 */
public final class GameScale {
    private static final float VIRTUAL_WIDTH = 1280f;
    private static final float VIRTUAL_HEIGHT = 720f;

    private GameScale() {
    }

    public static float getScreenWidth() {
        return Gdx.graphics.getWidth();
    }

    public static float getScreenHeight() {
        return Gdx.graphics.getHeight();
    }

    public static float getVirtualWidth() {
        return VIRTUAL_WIDTH;
    }

    public static float getVirtualHeight() {
        return VIRTUAL_HEIGHT;
    }

    public static float getWidthScale() {
        return getScreenWidth() / VIRTUAL_WIDTH;
    }

    public static float getHeightScale() {
        return getScreenHeight() / VIRTUAL_HEIGHT;
    }

    /** The smaller of the two scales, so the whole virtual area fits on the screen. */
    public static float getScale() {
        return Math.min(getWidthScale(), getHeightScale());
    }
}
