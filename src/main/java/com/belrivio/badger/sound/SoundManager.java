/*
 * Plays background music and sound effects through libGDX, keeping all state in static fields. The
 * city and world tracks are created on first use. currentBgm points at the selected track, and
 * cityBgmSelected remembers the choice so playBgm can restart the right track after a reset.
 * Effects are loaded once per SoundType, and the ids of looping effects are kept so they can be
 * paused and resumed together.
 */
package com.belrivio.badger.sound;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.belrivio.badger.GameContext;
import com.belrivio.badger.common.UncheckedException;
import com.belrivio.badger.common.model.AlarmType;

import java.util.ArrayList;
import java.util.HashMap;

public class SoundManager {
    private static Music currentBgm;
    private static Music cityBgm;
    private static Music worldBgm;
    private static SoundType lastBgmType;
    private static boolean cityBgmSelected = true;
    private static HashMap<SoundType, Sound> soundCache = new HashMap<>();
    /**
     * Only the ids of looping effects are recorded here; one-shot plays are not tracked.
     */
    private static HashMap<Sound, ArrayList<Long>> loopIds = new HashMap<>();

    private static boolean isBgmEnabled() {
        // While no player exists, the setting counts as on.
        return GameContext.getSession().getPlayer() == null || GameContext.getSession().getPlayer().getPreferences().isConfigEnabled(AlarmType.BGM);
    }

    private static boolean isSoundEnabled() {
        return GameContext.getSession().getPlayer() == null || GameContext.getSession().getPlayer().getPreferences().isConfigEnabled(AlarmType.SoundEffect);
    }

    /**
     * Disposes both tracks and every cached effect, then clears the caches so later calls reload
     * the files. currentBgm only ever holds one of the two tracks stopped here, so dropping it
     * needs no separate stop.
     */
    public static void reset() {
        currentBgm = null;
        cityBgmSelected = true;
        stopMusic(cityBgm);
        cityBgm = null;
        stopMusic(worldBgm);
        worldBgm = null;
        lastBgmType = null;
        for (Sound sound : soundCache.values()) {
            sound.dispose();
        }
        loopIds.clear();
        soundCache.clear();
    }

    private static void stopMusic(Music music) {
        if (null != music) {
            try {
                music.stop();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Disposal runs in finally, so the track is released even if stop throws.
                music.dispose();
            }
        }
    }

    public static void pauseBgm() {
        if (null != currentBgm) {
            try {
                currentBgm.pause();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    public static void playBgm() {
        if (isBgmEnabled()) {
            // With no current track, playCityBgm or playWorldBgm sets one and calls back into this
            // method. That second call takes the play branch and ends.
            if (null == currentBgm) {
                if (cityBgmSelected) {
                    playCityBgm();
                } else {
                    playWorldBgm();
                }
            } else {
                currentBgm.play();
            }
        }
    }

    private static Sound getSound(SoundType type) {
        Sound sound = soundCache.get(type);
        if (null == sound) {
            sound = Gdx.audio.newSound(Gdx.files.internal(type.path));
            soundCache.put(type, sound);
        }
        return sound;
    }

    public static void pauseAllSounds() {
        // Pausing ignores the sound setting, but resuming checks it, so effects paused while sound
        // is off stay paused.
        for (Sound sound : loopIds.keySet()) {
            for (Long soundId : loopIds.get(sound)) {
                sound.pause(soundId);
            }
        }
    }

    public static void resumeAllSounds() {
        if (isSoundEnabled()) {
            for (Sound sound : loopIds.keySet()) {
                for (Long soundId : loopIds.get(sound)) {
                    sound.resume(soundId);
                }
            }
        }
    }

    private static long startSound(SoundType type) {
        Sound sound = getSound(type);
        long result;
        if (type.looping) {
            result = sound.loop();
            if (!loopIds.containsKey(sound)) {
                loopIds.put(sound, new ArrayList<Long>());
            }
            loopIds.get(sound).add(result);
        } else
            result = sound.play();
        return result;
    }

    public static long playSound(SoundType type) {
        if (type.music)
        {
            // Music types must go through playCityBgm or playWorldBgm; passing one here throws.
            throw new UncheckedException("BGM can not be played directly");
        }
        if (isSoundEnabled()) {
            return startSound(type);
        }
        return 0;
    }

    public static void playCityBgm() {
        if (null == cityBgm) {
            cityBgm = Gdx.audio.newMusic(Gdx.files.internal(SoundType.BGM_CITY.path));
            cityBgm.setLooping(true);
        }
        // Does nothing if the city track is already current, even when it is paused. Otherwise it
        // pauses the old track, makes the city track current and plays it if music is enabled.
        if(currentBgm != cityBgm) {
            pauseBgm();
            cityBgmSelected = true;
            currentBgm = cityBgm;
            playBgm();
        }
    }

    public static void playWorldBgm() {
        if (null == worldBgm) {
            worldBgm = Gdx.audio.newMusic(Gdx.files.internal(SoundType.BGM_WORLD.path));
            worldBgm.setLooping(true);
        }
        if(currentBgm != worldBgm) {
            pauseBgm();
            cityBgmSelected = false;
            currentBgm = worldBgm;
            playBgm();
        }
    }
}
