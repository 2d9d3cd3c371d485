/*
 * Wraps an alliance notification decoded by JsonSerializer: the integer type picks an
 * AllianceMailType, and the msg string holds a second payload whose shape depends on that type.
 * Typed getters decode the payload on first call through parseBody and keep the result in a field,
 * so later calls reuse it. A failed decode yields null and is retried on the next call. Some
 * getters check the event type first and throw the ErrorCode.GENERAL exception on a mismatch,
 * while others decode whatever the message holds. The numeric getters read msg as plain integers
 * instead of JSON.
 */
package com.belrivio.badger.common.model.mail;

import com.belrivio.badger.common.ErrorCode;
import com.belrivio.badger.common.model.alliance.AllianceApplicant;
import com.belrivio.badger.common.model.alliance.AllianceGift;
import com.belrivio.badger.common.model.alliance.Member;
import com.belrivio.badger.common.model.chat.ChatParticipants;
import com.belrivio.badger.common.model.map.City;
import com.belrivio.badger.common.model.map.tile.Tile;
import com.belrivio.badger.common.serialization.Flags;
import com.belrivio.badger.common.serialization.JsonSerializer;
import com.belrivio.badger.common.serialization.SerializedName;

import java.lang.reflect.InvocationTargetException;
import java.text.ParseException;

public class AllianceMail {
    @SerializedName("alli")
    private int alliance;
    @SerializedName("type")
    private int type;
    @Flags
    private AllianceMailType eventType;
    @SerializedName("msg")
    private String message;

    @Flags
    private AllianceApplicant applicant;
    @Flags
    private Member memberChange;
    @Flags
    private AllianceGift gift;
    @Flags
    private ChatParticipants notice;
    @Flags
    private City member;
    @Flags
    private Tile request;

    /**
     * Any checked error from JsonSerializer becomes a null return, so callers must test for null
     * instead of catching.
     */
    public static AllianceMail parse(String serializedData) {
        AllianceMail mail;
        try {
            mail = JsonSerializer.fromJson(serializedData, AllianceMail.class);
        } catch (ParseException | InstantiationException | IllegalAccessException | NoSuchMethodException | InvocationTargetException ex) {
            mail = null;
        }
        return mail;
    }

    public int getAlliance() {
        return alliance;
    }

    public AllianceMailType getEventType() {
        // The event type comes from the ordinal in type and is cached once set; a type outside 0
        // to values().length-1 throws ArrayIndexOutOfBoundsException.
        if (eventType == null)
            eventType = AllianceMailType.values()[type];
        return eventType;
    }

    // Parses the message body as the given type; null if it cannot be parsed.
    private <T> T parseBody(Class<T> cls) {
        T ret;
        try {
            ret = JsonSerializer.fromJson(message, cls);
        } catch (ParseException | IllegalAccessException | InstantiationException | NoSuchMethodException | InvocationTargetException ex) {
            ret = null;
        }
        return ret;
    }

    public AllianceApplicant getApplicant() {
        // Only applied and denied applicant events carry an applicant payload; getEventType is
        // called twice, but after the first call it returns the cached value.
        if (getEventType() == AllianceMailType.ALLIANCE_APPLICANT_APPLIED ||
                getEventType() == AllianceMailType.ALLIANCE_APPLICANT_DENIED) {
            if (applicant == null)
                applicant = parseBody(AllianceApplicant.class);
            return applicant;
        } else {
            throw ErrorCode.GENERAL.toException();
        }
    }

    public Member getMemberChange() {
        // The listed cases fall through to the break, so all eight share one member-change
        // payload; any other type throws.
        switch (getEventType()) {
            case ALLIANCE_MEMBER_LEAVED:
            case ALLIANCE_MEMBER_JOINED:
            case ALLIANCE_MEMBER_ROLE_CHANGED:
            case ALLIANCE_MEMBER_TRANSPORTABLE_AMOUNT_CHANGED:
            case ALLIANCE_MEMBER_SUPPORTABLE_TROOP_AMOUNT_CHANGED:
            case ALLIANCE_MEMBER_CITY_MOVED:
            case ALLIANCE_REQUESTED_RESOURCE:
            case ALLIANCE_REQUESTED_REINFORCE:
                break;
            default:
                throw ErrorCode.GENERAL.toException();
        }
        Member ret;
        if (memberChange != null) {
            ret = memberChange;
        } else {
            // A null from a failed parse is stored too, which leaves the field null and makes the
            // next call parse again.
            ret = parseBody(Member.class);
            memberChange = ret;
        }
        return ret;
    }

    public AllianceGift getGift() {
        // There is no event-type check here, unlike getApplicant, so the body is decoded as a gift
        // whatever the type.
        if (gift == null)
            gift = parseBody(AllianceGift.class);
        return gift;
    }

    public ChatParticipants getNotice() {
        if (notice == null)
            notice = parseBody(ChatParticipants.class);
        return notice;
    }

    /**
     * Decodes the body as a Tile and caches it in request, not in member; getMemberInfo is the
     * getter that fills member.
     */
    public Tile getMember() {
        if (request == null)
            request = parseBody(Tile.class);
        return request;
    }

    public int getMessageInt() {
        // getMessageInt, getMessageNumber and getMessageInteger all read msg as a decimal int and
        // throw NumberFormatException if it is not one.
        return Integer.parseInt(message);
    }

    public int getMessageNumber() {
        return Integer.parseInt(message);
    }

    public int getMessageInteger() {
        // valueOf returns an Integer that is unboxed here, giving the same value as parseInt.
        return Integer.valueOf(message);
    }

    public City getMemberInfo() {
        City ret;
        if (member != null) {
            ret = member;
        } else {
            ret = parseBody(City.class);
            member = ret;
        }
        return ret;
    }

    public int[] getTroopIds() {
        // msg is a comma-separated id list, so "3,7" gives {3, 7}; an empty msg splits into one
        // empty string, and valueOf then throws NumberFormatException, as it does for a spaced
        // entry such as " 7".
        String[] temp = message.split(",");
        int[] ret = new int[temp.length];
        for (int i = 0; i < ret.length; i++) {
            ret[i] = Integer.valueOf(temp[i]);
        }
        return ret;
    }
}
