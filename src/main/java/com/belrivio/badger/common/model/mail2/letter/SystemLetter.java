/*
 * Turns a system notification into display text. typeId is resolved lazily into a cached
 * SystemLetterType, and getTitle and getMessage switch on it. The raw body string is either read
 * as a number or parsed once as JSON through parseBody and cached in parsed. Both methods throw
 * UncheckedException for a type that has no case.
 */
package com.belrivio.badger.common.model.mail2.letter;

import com.belrivio.badger.common.UncheckedException;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.common.serialization.Dictionary;
import com.belrivio.badger.common.serialization.Flags;
import com.belrivio.badger.common.serialization.JsonSerializer;
import com.belrivio.badger.common.serialization.SerializedName;

import java.lang.reflect.InvocationTargetException;
import java.text.ParseException;
import java.util.HashMap;

public class SystemLetter {

    @Flags
    private SystemLetterType type;

    @SerializedName("type")
    private int typeId;

    @SerializedName("body")
    private String body;

    @Flags
    private Object parsed;

    public SystemLetterType getType() {
        if (type == null) {
            type = SystemLetterType.fromIndex(typeId);
        }

        return type;
    }

    public String getTitle() {
        switch (getType()) {
            case CHAT_MUTE:
                return Localizer.translate("ui", "chat.mute.title");
            case TUTORIAL_COMPLETE:
                return Localizer.translate("ui", "system.letter.tutorialComplete.title");
            case CARNIVAL_RANK_REWARD:
                return Localizer.translate("ui", "carnival.rank.reward.mail.title");
        }

        throw new UncheckedException("invalid SystemLetter");
    }

    public String getMessage() {
        switch (getType()) {
            case CHAT_MUTE:
                // body holds a duration in seconds, converted to whole days with integer division,
                // e.g. "259200" gives 3 and "100000" gives 1. A non-numeric body throws
                // NumberFormatException.
                return Localizer.translate("ui","chat.mute.by.admin.message", Integer.parseInt(body) / 86400);
            case TUTORIAL_COMPLETE:
                return Localizer.translate("ui", "system.letter.tutorialComplete.message");
            case CARNIVAL_RANK_REWARD: {
                RankEntry rankEntry = parseBody(RankEntry.class);
                // A body that fails to parse leaves rankEntry null, which selects the older
                // message text without title and rank.
                return rankEntry == null ?
                        Localizer.translate("ui", "carnival.rank.reward.mail.message.old") :
                        Localizer.translate("ui", "carnival.rank.reward.mail.message",
                            rankEntry.getTitle(Localizer.getLocale()),
                            rankEntry.getRank());
            }
        }

        throw new UncheckedException("invalid SystemLetter");
    }

    @Dictionary ({Integer.class, Integer.class})
    @SerializedName("item")
    public HashMap<Integer, Integer> items;

    /**
     * Parse failures are swallowed, so parsed stays null and the next call retries. Once parsed is
     * set, the cached object is returned for any clazz, so callers must always request the same
     * class.
     */
    private <T> T parseBody(Class<T> clazz) {
        if (parsed != null) {
            return (T) parsed;
        }

        try {
            parsed = JsonSerializer.fromJson(this.body, clazz);
        }
        catch (ParseException | InstantiationException | IllegalAccessException | NoSuchMethodException | InvocationTargetException ignoredException) {
        }

        return (T) parsed;
    }
}
