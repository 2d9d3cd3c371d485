/*
 * Lists each sound the game can play, with its asset path and whether it is music. Each constant's
 * path is fixed when the enum loads. Constants given a second path choose between the two by
 * platform at that moment.
 */
package com.belrivio.badger.sound;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;

public enum SoundType {
    BGM_CITY(true, "sound/bgm_city.ogg", "sound/caf/bgm_city.caf"),
    BGM_WORLD(true, "sound/bgm_world.ogg", "sound/caf/bgm_world.caf"),
    BGM_IMMINENT_WAR(true, "sound/bgm_incoming.mp3"),
    TAP(false, "sound/general_tap.wav"),
    BUILDING_TAP(false, "sound/building_tap.wav"),
    START_CONSTRUCTION(false, "sound/building_start_construction.wav"),
    START_STUDY(false, "sound/building_start_research.wav"),
    START_TRAIN(false, "sound/building_start_train.wav"),
    START_CRAFT(false, "sound/building_start_forge.wav"),
    START_MANUFACTURE(false, "sound/building_start_manufacture.wav"),
    START_BREW(false, "sound/building_start_brew.wav"),
    START_PRAY(false, "sound/building_start_pray.wav"),
    INCOMING_MARCH(false, "sound/building_incoming_march.wav"),
    LEVEL_UP(false, "sound/gain_level_st.wav"),
    VIP_LEVEL_UP(false, "sound/vip_levelup_st.wav"),
    COMPLETE_ACHIEVEMENT(false, "sound/gain_achievement_st.wav"),
    COLLECT(false, "sound/collect_queue.wav"),
    COLLECT_FOOD(false, "sound/collect_food.wav"),
    COLLECT_SILVER(false, "sound/collect_silver.wav"),
    COLLECT_WOOD(false, "sound/collect_wood.wav"),
    COLLECT_STONE(false, "sound/collect_stone.wav"),
    COLLECT_ORE(false, "sound/collect_ore.wav"),
    SPEED_UP(false, "sound/use_speedup.wav"),
    BUY_ITEM(false, "sound/use_currency.wav"),
    PREMIUM_GACHA(false, "sound/hero_premium_once.wav"),
    PREMIUM_BONUS_GACHA(false, "sound/hero_premium_bonus_st.wav"),
    NORMAL_GACHA(false, "sound/hero_normal_once.wav"),
    NORMAL_BONUS_GACHA(false, "sound/hero_normal_bonus_st.wav"),
    START_MARCH(false, "sound/legion_start_march_st.wav"),
    SELECT_LEGION(false, "sound/legion_select_st.wav"),
    HERO_UPGRADE(false, "sound/hero_levelup_st.wav"),
    HERO_EVOLVE(false, "sound/hero_upgrade_st.wav"),
    OPEN_CURRENCY_PRODUCT(false, "sound/iap_open.wav"),
    PURCHASE_CURRENCY_PRODUCT(false, "sound/iap_purchase.wav");

    /**
     * SoundManager loads the asset from this path.
     */
    public String path;
    /**
     * SoundManager.playSound refuses music constants; they go through its music methods instead.
     */
    public boolean music;
    /**
     * Neither constructor sets this, so every constant starts with it false.
     * SoundManager.startSound only loops and records a sound when it is true.
     */
    public boolean looping;

    /**
     * The single path is used on every platform; BGM_IMMINENT_WAR takes this form, so its mp3 is
     * loaded everywhere.
     */
    SoundType(boolean isMusic, String path) {
        this.music = isMusic;
        this.path = path;
    }

    // Platforms other than Android and desktop use the CAF variant
    SoundType(boolean isMusic, String path, String cafPath) {
        this.music = isMusic;
        // Gdx.app is read while the constants are built, so the libGDX application must exist
        // before this enum is first used.
        if (Gdx.app.getType() == Application.ApplicationType.Android || Gdx.app.getType() == Application.ApplicationType.Desktop) {
            this.path = path;
        } else
            this.path = cafPath;
    }
}
