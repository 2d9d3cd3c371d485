/*
 * Represents a mail notification decoded by JsonSerializer, whose m body carries a payload shaped
 * by the MailType. Most typed getters first check that the mail type matches, throwing on a
 * mismatch, then decode the body through parseBody on first use and keep the result in a field.
 * Decode failures turn into null in both parse and parseBody, and a null result is decoded again
 * on the next call. Scalar payloads such as ids and times are read from the body as plain numbers.
 */
package com.belrivio.badger.common.model.mail;

import com.belrivio.badger.common.ErrorCode;
import com.belrivio.badger.common.UncheckedException;
import com.belrivio.badger.common.serialization.Flags;
import com.belrivio.badger.common.serialization.JsonSerializer;
import com.belrivio.badger.common.serialization.SerializedName;

import java.lang.reflect.InvocationTargetException;
import java.text.ParseException;

public class Mail {
    @SerializedName("u")
    private int userId;
    @SerializedName("t")
    private int time;
    @Flags
    private MailType mailType;
    @SerializedName("m")
    private String mailBody;

    @Flags
    private com.belrivio.badger.common.model.mail2.Mail content;
    @Flags
    private int number;
    @Flags
    private CityAttackReport cityAttack;
    @Flags
    private ResourceInfo transportation;
    @Flags
    private MarchInfo observed;
    @Flags
    private TileGroupInfo reinforcement;

    /**
     * Checked serializer errors become a null return rather than an exception.
     */
    public static Mail parse(String serializedData) {
        Mail mail;
        try {
            mail = JsonSerializer.fromJson(serializedData, Mail.class);
        } catch (ParseException | InstantiationException | IllegalAccessException | NoSuchMethodException | InvocationTargetException ex) {
            mail = null;
        }
        return mail;
    }

    public MailType getMailType() {
        if (mailType == null)
            mailType = MailType.values()[time];
        return mailType;
    }

    public int getUserId() {
        return userId;
    }

    // Parses the mail body as the given type; null if it cannot be parsed.
    public <T> T parseBody(Class<T> cls) {
        T ret;
        try {
            ret = JsonSerializer.fromJson(mailBody, cls);
        } catch (ParseException | IllegalAccessException | InstantiationException | NoSuchMethodException | InvocationTargetException ex) {
            ret = null;
        }
        return ret;
    }

    public com.belrivio.badger.common.model.mail2.Mail getContent() {
        // Only NEW_MAIL bodies hold a nested mail from the mail2 package; any other type throws.
        if (getMailType() == MailType.NEW_MAIL) {
            if (content == null) {
                content = parseBody(com.belrivio.badger.common.model.mail2.Mail.class);
            }
        } else {
            throw ErrorCode.GENERAL.toException();
        }
        return content;
    }

    public CityAttackReport getCityAttack() {
        if (getMailType() == MailType.CITY_ATTACKED) {
            if (cityAttack == null) {
                cityAttack = parseBody(CityAttackReport.class);
            }
        } else {
            throw ErrorCode.GENERAL.toException();
        }
        return cityAttack;
    }

    public TileGroupInfo getReinforcement() {
        if (getMailType() == MailType.REINFORCEMENT) {
            if (reinforcement == null) {
                reinforcement = parseBody(TileGroupInfo.class);
            }
        } else {
            throw ErrorCode.GENERAL.toException();
        }
        return reinforcement;
    }

    public int getApprovedId() {
        if (getMailType() == MailType.ALLIANCE_APPROVED) {
            // Zero doubles as the not-yet-parsed marker, so a body of "0" is parsed again on each
            // call; a non-numeric body throws NumberFormatException.
            if (number == 0) {
                number = Integer.parseInt(mailBody);
            }
        } else {
            throw ErrorCode.GENERAL.toException();
        }
        return number;
    }

    public ResourceInfo getTransportation() {
        if (getMailType() != MailType.TRANSPORTATION) {
            throw ErrorCode.GENERAL.toException();
        }
        if (transportation == null) {
            transportation = parseBody(ResourceInfo.class);
        }
        return transportation;
    }

    public MarchInfo getObservedMarch() {
        if (getMailType() != MailType.OBSERVED_MARCH) {
            // Unlike the other getters, a mismatch here throws a plain UncheckedException instead
            // of one built from ErrorCode.GENERAL.
            throw new UncheckedException();
        }
        if (observed == null) {
            observed = parseBody(MarchInfo.class);
        }
        return observed;
    }

    public int getTeleportedId() {
        // Both TELEPORTED and CARNIVAL_REWARD_UPDATE carry a bare integer body, which is parsed on
        // each call and not cached.
        if (getMailType() != MailType.TELEPORTED &&
                getMailType() != MailType.CARNIVAL_REWARD_UPDATE) {
            throw ErrorCode.GENERAL.toException();
        }
        return Integer.valueOf(mailBody);
    }

    public long getWithdrawTime() {
        if (getMailType() != MailType.MARCH_WITHDREW) {
            throw ErrorCode.GENERAL.toException();
        }
        // The body is read as a long on each call and is not cached.
        return Long.valueOf(mailBody);
    }
}
