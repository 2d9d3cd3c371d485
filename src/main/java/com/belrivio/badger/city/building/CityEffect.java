/*
 * Loads the city-wide particle effects from clientData/cityEffect.json once, when the class is
 * first initialized, and exposes them as a shared array. Each entry gives a position, a size and
 * the particle file to load.
 */
package com.belrivio.badger.city.building;

import com.belrivio.badger.common.model.RawDataStructure;
import com.belrivio.badger.common.serialization.BadgerUtils;

public class CityEffect implements RawDataStructure {
    private static CityEffect[] cityEffects;

    static {
        cityEffects = BadgerUtils.readJson(CityEffect[].class, "clientData/cityEffect.json");
    }

    private String imageKey, particleDir;
    private int x, y, width, height;

    public static CityEffect[] getAll() {
        return cityEffects;
    }

    /**
     * Joins both fields into one path: particleDir "fx" and imageKey "smoke" give
     * images_ext/particles/fx/smoke.p. The directory path below is the same prefix without the
     * file.
     */
    public String getParticlePath() {
        return String.format("images_ext/particles/%s/%s.p", particleDir, imageKey);
    }

    public String getParticleDirPath() {
        return String.format("images_ext/particles/%s", particleDir);
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
