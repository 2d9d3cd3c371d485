/*
 * Represents a player's mail entry, extending PlayerBase. The stored version number resolves
 * lazily into a MailType, and that type's MailCategory drives the icon. Each typed accessor first
 * checks the type or category and then parses the JSON body into the matching model class. The
 * parse result is cached in parsedBody, so the body must be set before any accessor runs.
 * getDetail dispatches on the type to whichever of those accessors yields a map position.
 */
package com.belrivio.badger.common.model.mail2;

import com.belrivio.badger.common.UncheckedException;
import com.belrivio.badger.common.model.PlayerDataKey;
import com.belrivio.badger.common.model.PlayerBase;
import com.belrivio.badger.common.model.battle.BattleRecord;
import com.belrivio.badger.common.model.battle.BattleRecordList;
import com.belrivio.badger.common.model.mail2.letter.AllianceLetter;
import com.belrivio.badger.common.model.mail2.letter.LetterContent;
import com.belrivio.badger.common.model.mail2.letter.LetterMessage;
import com.belrivio.badger.common.model.mail2.letter.SystemLetter;
import com.belrivio.badger.common.model.mail2.notice.EventCondition;
import com.belrivio.badger.common.model.mapobject.MapObject;
import com.belrivio.badger.common.model.mapobject.MapPosition;
import com.belrivio.badger.common.model.mapobject.NamedMapObject;
import com.belrivio.badger.common.serialization.Flags;
import com.belrivio.badger.common.serialization.JsonSerializer;
import com.belrivio.badger.common.serialization.SerializedName;

import java.lang.reflect.InvocationTargetException;
import java.text.ParseException;

public class Mail extends PlayerBase {

    @SerializedName(value = "uid")
    public int userId;

    @SerializedName(value = "time")
    public int sentTime;

    /**
     * The version holds a MailType code, so 65200 resolves to BATTLE and 65201 to SCOUT.
     */
    @SerializedName(value = "tv")
    public int version;

    @SerializedName(value = "rd")
    public boolean read;

    @Flags
    private MailType type;

    @SerializedName(value = "body")
    private String body;

    /**
     * Caches whichever body object was parsed first.
     */
    @Flags
    private Object parsedBody;

    public void setMailId(int mailId) {
        // id is inherited from PlayerBase.
        id = mailId;
    }

    public boolean isRead() {
        return read;
    }

    public MailType getType() {
        // If the version matches no code, fromCode returns null, so the type stays null and the
        // lookup repeats on each call.
        if (type == null) {
            type = MailType.fromCode(version);
        }
        return type;
    }

    public void setType(MailType mailType) {
        type = mailType;
    }

    private void assertType(MailType mailType) {
        // A null type differs from every constant, so it also throws here.
        if (getType() != mailType) {
            throw new UncheckedException(String.format(
                "Mail type must be %s", mailType.name()
            ));
        }
    }

    public BattleRecordList getBattleBundle() {
        assertType(MailType.BATTLE_BUNDLE);
        return parseBody(BattleRecordList.class);
    }

    public BattleRecord getBattle() {
        assertType(MailType.BATTLE);
        return parseBody(BattleRecord.class);
    }

    public MapObject getScout() {
        assertType(MailType.SCOUT);
        return parseBody(MapObject.class);
    }

    public NamedMapObject getScouted() {
        assertType(MailType.SCOUTED);
        return parseBody(NamedMapObject.class);
    }

    public AllianceLetter getAllianceLetter() {
        assertType(MailType.ALLIANCE_LETTER);
        return parseBody(AllianceLetter.class);
    }

    public boolean isMessageType() {
        // ALLIANCE_LETTER is also in the LETTER category but is not accepted here; it has its own
        // accessor.
        return getType() == MailType.MESSAGE ||
               getType() == MailType.ALLIANCE_MESSAGE;
    }

    public LetterMessage getLetter() {
        if (isMessageType() == false) {
            throw new UncheckedException(String.format(
                "Mail category must be %s. It's %s",
                MailCategory.LETTER.name(),
                getCategory().name())
            );
        }
        return parseBody(LetterMessage.class);
    }

    public EventCondition getNotice() {
        // Checks the category rather than the type; NOTICE is the only type in that category.
        if (getCategory() != MailCategory.NOTICE) {
            throw new UncheckedException(String.format(
                "Mail category must be %s. It's %s",
                MailCategory.NOTICE.name(),
                getCategory().name()
            ));
        }
        return parseBody(EventCondition.class);
    }

    public SystemLetter getSystem() {
        assertType(MailType.SYSTEM);
        return parseBody(SystemLetter.class);
    }

    public LetterContent getAdminLetter() {
        assertType(MailType.ADMIN_LETTER);
        return parseBody(LetterContent.class);
    }

    // Parses the body once and caches the result; parse failures leave it null
    private <T> T parseBody(Class<T> clazz) {
        // A cached object is returned whatever clazz is requested, while a failed parse leaves
        // null and is retried on the next call.
        if (parsedBody == null) {
            try {
                parsedBody = JsonSerializer.fromJson(body, clazz);
            } catch (
                    ParseException |
                    InstantiationException |
                    IllegalAccessException |
                    NoSuchMethodException |
                    InvocationTargetException e) {
            }
        }
        // The cast is unchecked; the accessors' type checks keep clazz consistent with the body.
        return (T) parsedBody;
    }

    public void setRead(boolean read) {
        this.read = read;
        // Calls the inherited markAll with the read key after updating the flag.
        markAll(PlayerDataKey.read);
    }

    public MailCategory getCategory() {
        return getType().getCategory();
    }

    public String getIconPath() {
        String path = null;
        // Switching on a null category throws NullPointerException. ADMIN and LETTER share one
        // icon.
        switch (getCategory()) {
            case NOTICE -> path = "images_ext/icon/mark_notice.png";
            case ADMIN -> path = "images_ext/icon/mark_letter.png";
            case REPORT -> path = "images_ext/icon/mark_messenger.png";
            case LETTER -> path = "images_ext/icon/mark_letter.png";
        }
        return path;
    }

    public void setBody(String body) {
        // parsedBody is not reset here, so a body set after a typed accessor has run is not
        // reflected.
        this.body = body;
    }

    public void setSentTime(int sentTime) {
        this.sentTime = sentTime;
    }

    public MapPosition getDetail() {
        MapPosition detail = null;
        // Types other than these four give null. For a bundle, the last record in the list is
        // used.
        switch (getType()) {
            case SCOUT -> detail = getScout();
            case SCOUTED -> detail = getScouted();
            case BATTLE -> detail = getBattle();
            case BATTLE_BUNDLE -> detail = getBattleBundle().getLast();
        }
        return detail;
    }
}
