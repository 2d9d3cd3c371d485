/*
 * Turns a serialized alliance notification into display text. The raw ints typeId and roleId are
 * resolved lazily into enum values and cached in type and role. getTitle and getMessage both
 * switch on getType() to pick a localized template from AllianceLetterType and fill it from the
 * letter's other fields. Region names come from the "region" translation table, keyed by regionId.
 */
package com.belrivio.badger.common.model.mail2.letter;

import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.common.model.alliance.AllianceBadge;
import com.belrivio.badger.common.model.alliance.MemberRole;
import com.belrivio.badger.common.serialization.Flags;
import com.belrivio.badger.common.serialization.SerializedName;

public class AllianceLetter {


    @Flags
    private AllianceLetterType type;
    @SerializedName("type")
    private int typeId;

    @Flags
    private MemberRole role;
    @SerializedName("role")
    private int roleId;

    @SerializedName("mem")
    public String member;

    @SerializedName("an")
    public String allianceName;

    @SerializedName("aid")
    public int allianceId;

    @SerializedName("bid")
    private int badgeId;

    @SerializedName("rid")
    private int regionId;

    /**
     * Resolves typeId on first call and caches it. fromIndex indexes values() directly, so a
     * typeId outside 0 to 11 throws ArrayIndexOutOfBoundsException rather than returning null.
     */
    public AllianceLetterType getType() {
        if (type == null) {
            type = AllianceLetterType.fromIndex(typeId);
        }

        return type;
    }

    public MemberRole getRole() {
        if (role == null) {
            role = MemberRole.fromOrdinal(roleId);
        }

        return role;
    }

    public int getRegionId() {
        return regionId;
    }

    /**
     * Falls back to an empty string so ROLE_CHANGE messages still format when getRole() yields
     * null.
     */
    private String getRoleName() {
        if (getRole() != null) {
            return getRole().getDisplayName();
        }

        return "";
    }

    public String getTitle() {
        String title = "";

        // Every AllianceLetterType constant has a case here, so the empty default is returned only
        // if a constant is added without one.
        switch (getType()) {
            case BADGE_CHANGE:
            case ATTACK:
            case ENTRUST:
            case JOIN:
            case KICK:
            case DENY:
            case ROLE_CHANGE:
            case BESTOW:
            case GET_CAPITAL:
            case LOSE_CAPITAL:
                title = getType().getTitle();
                break;
            case INVITE:
                title = String.format(getType().getTitle(), allianceName);
                break;
            case UNDER_ATTACK:
                // The region key is built from the id, e.g. regionId 7 looks up region7.name, and
                // the translated name fills the title template.
                title = String.format(getType().getTitle(), Localizer.translate("region", String.format("region%s.name", regionId)));
                break;
        }

        return title;
    }

    public String getMessage() {
        String message = "";

        switch (getType()) {
            case ATTACK:
            case BESTOW:
                message = getType().getMessage();
                break;
            case INVITE:
                // The INVITE template receives the alliance name twice. String.format throws
                // MissingFormatArgumentException when a template has more placeholders than
                // arguments, while extra arguments are ignored.
                message = String.format(getType().getMessage(), allianceName, allianceName);
                break;
            case KICK:
                message = String.format(getType().getMessage(), allianceName);
                break;
            case DENY:
                message = String.format(getType().getMessage(), allianceName);
                break;
            case JOIN:
                message = String.format(getType().getMessage(), allianceName);
                break;
            case ROLE_CHANGE:
                message = String.format(getType().getMessage(), getRoleName());
                break;
            case BADGE_CHANGE:
                // badgeId is looked up through AllianceBadge.getById, and that badge's localized
                // name fills the template.
                message = String.format(getType().getMessage(), AllianceBadge.getById(badgeId).getLocalizedName());
                break;
            case ENTRUST:
                message = String.format(getType().getMessage(), member);
                break;
            case GET_CAPITAL:
                message = String.format(getType().getMessage(), Localizer.translate("region", String.format("region%s.name", regionId)));
                break;
            case LOSE_CAPITAL:
                message = String.format(getType().getMessage(), Localizer.translate("region", String.format("region%s.name", regionId)));
                break;
            case UNDER_ATTACK:
                message = String.format(getType().getMessage(), Localizer.translate("region", String.format("region%s.name", regionId)));
                break;
        }

        return message;
    }
}
