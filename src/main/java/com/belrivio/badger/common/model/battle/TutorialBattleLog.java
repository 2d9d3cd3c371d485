/*
 * Holds the scripted rounds of the tutorial battle, read from a bundled JSON file.
 */
package com.belrivio.badger.common.model.battle;

import com.badlogic.gdx.Gdx;
import com.belrivio.badger.common.UncheckedException;
import com.belrivio.badger.common.serialization.JsonSerializer;
import com.belrivio.badger.common.serialization.ListItem;
import com.belrivio.badger.common.serialization.SerializedName;

import java.util.ArrayList;

public class TutorialBattleLog {
    @ListItem(value = BattleRound.class)
    @SerializedName(value = "m")
    public ArrayList<BattleRound> rounds;

    public TutorialBattleLog() {
    }

    /**
     * Reads clientData/tutorialBattleLog.json from internal libGDX files as UTF-8 and deserializes
     * it. Any failure, whether a missing file or bad JSON, is rethrown as UncheckedException, so
     * callers face no checked exception; Gdx.files must already be set up.
     */
    public static TutorialBattleLog load() {
        try {
            return JsonSerializer.fromJson(Gdx.files.internal("clientData/tutorialBattleLog.json").readString("utf-8"), TutorialBattleLog.class);
        } catch (Exception e) {
            throw new UncheckedException(e);
        }
    }

}
