/*
 * Keeps app-level state in the context prefs file. This covers the patch data version, the
 * first-launch, reload and connection flags, and a funnel step that only moves forward. It also
 * holds a saved tutorial player snapshot with its stage, and the chosen language as JSON.
 */
package com.belrivio.badger.prefs;

import com.badlogic.gdx.Preferences;
import com.belrivio.badger.common.UncheckedException;
import com.belrivio.badger.common.i18n.Language;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.common.serialization.BadgerUtils;
import com.belrivio.badger.common.serialization.JsonSerializer;
import com.belrivio.badger.bridge.AdjustEvent;
import com.belrivio.badger.tutorial.TutorialStage;

public class ContextPrefs extends BasePrefs {

    public ContextPrefs() {
        super("context");
    }

    public ContextPrefs(Preferences prefs) {
        super(prefs);
    }

    /**
     * Returns an empty string when no version has been saved.
     */
    public String loadPatchDataVersion() {
        return loadString("PATCH_DATA_VERSION", "");
    }

    public void savePatchDataVersion(String version) {
        saveString("PATCH_DATA_VERSION", version);
    }

    public boolean isFirst() {
        return loadBoolean("FIRST", true);
    }

    public void markFirstDone() {
        saveBoolean("FIRST", false);
    }

    public boolean isReload() {
        return loadBoolean("RELOAD", false);
    }

    public void setReload(boolean reload) {
        saveBoolean("RELOAD", reload);
    }

    public boolean isConnectedGpgs() {
        return loadBoolean("CONNECTED_GPGS", false);
    }

    public void setConnectedGpgs(boolean connectedGpgs) {
        saveBoolean("CONNECTED_GPGS", connectedGpgs);
    }

    private void saveFunnelStep(int step) {
        saveInt("FUNNEL_STEP", step);
    }

    public int loadFunnelStep() {
        return loadInt("FUNNEL_STEP", 0);
    }

    /**
     * Records the event only if its ordinal is past the stored step. With step 3, ordinal 5 saves
     * 5 and returns true, while ordinal 2 or 3 returns false and leaves 3.
     */
    public boolean advanceFunnel(AdjustEvent event) {
        boolean result = false;

        if (event.getOrdinal() > loadFunnelStep()) {
            result = true;
            saveFunnelStep(event.getOrdinal());
        }

        return result;
    }

    public int loadTutorialSaveStep() {
        return loadInt("TUTORIAL_SAVE_STEP", 0);
    }

    public void saveTutorialSaveStep(TutorialStage step) {
        saveInt("TUTORIAL_SAVE_STEP", step.ordinal());
    }

    /**
     * Snapshots the player only when the stage is beyond the last saved one. The JSON is put
     * without a flush; the flush inside saveTutorialSaveStep then writes it together with the new
     * stage.
     */
    public void saveFteUser(PlayerState state, TutorialStage step) {
        if (step.ordinal() > loadTutorialSaveStep()) {
            String json = JsonSerializer.toJson(state, 0);
            prefs.putString("FTE_USER", json);
            saveTutorialSaveStep(step);
        }
    }

    /**
     * Reads an empty string when no snapshot exists. Any exception from the serializer is rethrown
     * as UncheckedException.
     */
    public PlayerState loadFteUser() {
        try {
            return JsonSerializer.fromJson(loadString("FTE_USER", ""), PlayerState.class);
        } catch (Exception e) {
            throw new UncheckedException(e);
        }
    }

    /**
     * Removes the snapshot and its stage together, so the next saveFteUser accepts any stage whose
     * ordinal is above 0.
     */
    public void clearFteUser() {
        removeKeys("FTE_USER", "TUTORIAL_SAVE_STEP");
    }

    /**
     * Returns null when no language is stored or the stored JSON can't be parsed.
     */
    public Language loadLanguage() {
        Language lang = null;
        try {
            lang = BadgerUtils.parseJson(Language.class, loadString("LANGUAGE", ""));
        } catch (Exception e) {
            // just return null;
        }
        return lang;
    }

    /**
     * The JSON goes through saveString, so a null result removes the key.
     */
    public void saveLanguage(Language language) {
        saveString("LANGUAGE", BadgerUtils.toJson(language, Language.class, null));
    }
}
