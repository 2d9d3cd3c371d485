/*
 * Checks alliance actions before they run: creation, name/alias/description text, disbanding,
 * settings, applicant handling, kicks, role changes, leaving and handing over leadership. Each
 * check is a static method that returns normally or throws the exception of the first error code
 * that applies, so the order of the checks decides which error a caller sees. Most of them first
 * reject a null or inactive alliance and then a null member before checking roles, and none of
 * them changes any state.
 */
package com.belrivio.badger.common.model.alliance;

import static com.belrivio.badger.common.ErrorCode.*;

import com.belrivio.badger.common.model.Resources;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.common.serialization.Censor;
import com.belrivio.badger.common.serialization.TextFilter;

public class AllianceValidator {

    /**
     * Shared static cost of 50000 silver, checked only when validateCreation is called with
     * checkFree set; the object is public and mutable.
     */
    public static final Resources creationCost = new Resources();
    static {
        creationCost.silver = 50000;
    }

    /**
     * Length is measured by TextFilter.lengthOf, not String.length, and must be 2 to 16 inclusive;
     * the reserved word found is passed into the error.
     */
    public static void validateName(String name) {
        if (name == null || name.equals(""))
            throw ALLI_NAME_NULL.toException();

        int nameLength = TextFilter.lengthOf(name);
        if (nameLength < 2 || nameLength > 16)
            throw ALLI_NAME_LENGTH.toException();

        if (TextFilter.hasIllegalCharacters(name))
            throw ALLI_NAME_INVALID_CHAR.toException();

        String reservedWord = Censor.findReserved(name);
        if (reservedWord != null)
            throw ALLI_NAME_RESERVED_WORD.toException(reservedWord);
    }

    /**
     * Needs exactly three ASCII letters or digits: "AB1" passes, "AB_" fails on the underscore,
     * and "AB" fails on length first. Unlike names, the reserved word is not included in the
     * error.
     */
    public static void validateAlias(String alias) {
        if (alias == null || alias.equals(""))
            throw ALLI_ALIAS_NULL.toException();

        if (alias.length() != 3)
            throw ALLI_ALIAS_LENGTH.toException();

        for (int i = 0; i < alias.length(); i++) {
            if ( !(('A' <= alias.charAt(i) && alias.charAt(i) <= 'Z') ||
                    ('a' <= alias.charAt(i) && alias.charAt(i) <= 'z') ||
                    ('0' <= alias.charAt(i) && alias.charAt(i) <= '9')) )
                throw ALLI_ALIAS_INVALID_CHAR.toException();
        }

        if (Censor.findReserved(alias) != null)
            throw ALLI_ALIAS_RESERVED_WORD.toException();
    }

    /**
     * There is no null check, unlike the name and alias; 800 units pass and 801 fail.
     */
    public static void validateDescription(String description) {
        // allows empty
        int nameLength = TextFilter.lengthOf(description);
        if (nameLength > 800)
            throw ALLI_DESC_LENGTH.toException();

        String reservedWord = Censor.findReserved(description);
        if (reservedWord != null)
            throw ALLI_DESC_RESERVED_WORD.toException(reservedWord);
    }

    public static boolean isAllowed(int master, int other) {
        return true;
    }

    /**
     * Order matters: the color id is checked first, then the embassy and existing membership, then
     * the level and cost only when checkFree is set, and the texts last, so a player without an
     * embassy gets that error even if the name is bad.
     */
    public static void validateCreation(PlayerState player, String name, String alias, String description, int colorID, boolean checkFree) {

        // validates the color ID
        AllianceBadge.getById(colorID);

        if (!player.getCity().hasEmbassy())
            throw ALLI_EMBASSY_REQUIRED.toException();

        if (player.getAlliance().hasAlliance())
            throw ALLI_ALREADY_ALLIANCE_MEMBER.toException();

        if (checkFree) {
            // Level 14 is rejected and level 15 passes.
            if (player.getGame().getLevel() < 15)
                throw GENERAL_PREREQUISITE.toException();

            // Only checks that the resources are there; nothing is deducted.
            if (!player.getInventory().hasResources(creationCost))
                throw GENERAL_INSUFFICIENT_RESOURCE.toException();
        }

        validateName(name);
        validateAlias(alias);
        validateDescription(description);
    }

    /**
     * member is not null-checked here, so a null member with a non-null alliance fails on
     * isLeader.
     */
    public static void validateDisband(Alliance alliance, Member member) {
        if (alliance == null)
            throw ALLI_NOT_ALLIANCE_MEMBER.toException();

        if (!member.isLeader())
            throw ALLI_NOT_ENOUGH_AUTHORITY.toException();

        if (!alliance.isSingleMember())
            throw ALLI_NOT_EMPTY.toException();
    }

    public static void validateDescriptionChange(Alliance alliance, Member member, String description) {
        if (alliance == null || !alliance.isActive())
            throw ALLI_NOT_EXIST.toException();

        if (!member.isLeader())
            throw ALLI_NOT_ENOUGH_AUTHORITY.toException();

        // Honor 0 still passes; only a negative balance blocks the change.
        if (alliance.getHonorPoint() < 0)
            throw ALLI_NOT_ENOUGH_HONOR.toException();

        validateDescription(description);
    }

    /**
     * disablingApplication is passed on as needConfirm, so turning applications off fails while
     * any applicant is still pending.
     */
    public static void validateApplicationSetting(Alliance alliance, Member member, boolean disablingApplication) {
        if (alliance == null || !alliance.isActive())
            throw ALLI_NOT_EXIST.toException();

        if (!member.isLeader())
            throw ALLI_NOT_ENOUGH_AUTHORITY.toException();

        validatePendingApplicants(alliance, disablingApplication);
    }

    public static void validateHonorRequirement(Alliance alliance, Member member, int colorID) {
        // The color id is checked before the alliance exists, so an unknown color fails even for a
        // missing alliance.
        AllianceBadge.getById(colorID);

        if (alliance == null || !alliance.isActive())
            throw ALLI_NOT_EXIST.toException();

        if (!member.isLeader())
            throw ALLI_NOT_ENOUGH_AUTHORITY.toException();

        // Needs at least 50000 honor: 50000 passes and 49999 fails; no honor is taken here.
        if (50000 > alliance.getHonorPoint())
            throw ALLI_NOT_ENOUGH_HONOR.toException();
    }

    /**
     * Requires commander rank or higher, and a free slot: a count of 50 against a cap of 50 is
     * already full.
     */
    public static void validateAcceptApplicant(Alliance alliance, Member member, AllianceApplicant applicant) {
        if (alliance == null || !alliance.isActive())
            throw ALLI_NOT_EXIST.toException();

        if (member == null)
            throw ALLI_NOT_ALLIANCE_MEMBER.toException();

        if (!member.isAtLeastCommander())
            throw ALLI_NOT_ENOUGH_AUTHORITY.toException();

        if (applicant == null)
            throw ALLI_NOT_APPLIED.toException();

        if (alliance.getMemberCount() >= alliance.getMemberCap())
            throw ALLI_MEMBERS_FULL.toException();
    }

    /**
     * Same as accepting an applicant, but without the capacity check.
     */
    public static void validateRejectApplicant(Alliance alliance, Member member, AllianceApplicant applicant) {
        if (alliance == null || !alliance.isActive())
            throw ALLI_NOT_EXIST.toException();

        if (member == null)
            throw ALLI_NOT_ALLIANCE_MEMBER.toException();

        if (!member.isAtLeastCommander())
            throw ALLI_NOT_ENOUGH_AUTHORITY.toException();

        if (applicant == null)
            throw ALLI_NOT_APPLIED.toException();
    }

    public static void validateKick(Alliance alliance, Member actor, Member target) {
        if (alliance == null || !alliance.isActive())
            throw ALLI_NOT_EXIST.toException();

        if (actor == null || target == null)
            throw ALLI_NOT_ALLIANCE_MEMBER.toException();

        // Whether the actor outranks the target is left entirely to Member.canManage.
        if (!actor.canManage(target)) {
            throw ALLI_NOT_ENOUGH_AUTHORITY.toException();
        }
    }

    public static void validateRoleChange(Alliance alliance, Member actor, Member target, MemberRole roleToChange) {
        if (alliance == null || !alliance.isActive())
            throw ALLI_NOT_EXIST.toException();

        if (actor == null || target == null)
            throw ALLI_NOT_ALLIANCE_MEMBER.toException();

        // MASTER can never be given through a role change; it passes only through validateEntrust.
        if (roleToChange == null || roleToChange == MemberRole.MASTER)
            throw ALLI_UNCHANGEABLE_ROLE.toException();

        // The actor's role ordinal must be strictly lower than the target's; equal ordinals fail.
        if (actor.getMemberRole().getOrdinal() >= target.getMemberRole().getOrdinal())
            throw ALLI_PERMISSION.toException();

        if (roleToChange == MemberRole.COMMANDER && alliance.countActiveMembers() >= 2)
            throw ALLI_COMMANDER_FULL.toException();

        // Asking for the role the target already holds is rejected with the same error as asking
        // for MASTER.
        if (target.getMemberRole() == roleToChange)
            throw ALLI_UNCHANGEABLE_ROLE.toException();
    }

    public static void validateLeave(Alliance alliance, Member member) {
        if (alliance == null || !alliance.isActive())
            throw ALLI_NOT_EXIST.toException();

        if (member == null)
            throw ALLI_NOT_ALLIANCE_MEMBER.toException();

        // The master has to hand over leadership through validateEntrust before leaving.
        if (member.isMaster())
            throw ALLI_MASTER_CANNOT_LEAVE.toException();
    }

    public static void validateEntrust(Alliance alliance, Member actor, Member newLeader) {
        if (alliance == null || !alliance.isActive())
            throw ALLI_NOT_EXIST.toException();

        if (actor == null || newLeader == null)
            throw ALLI_NOT_ALLIANCE_MEMBER.toException();

        // Only the actor's role is checked; newLeader's role and membership beyond non-null are
        // not.
        if (actor.getMemberRole() != MemberRole.MASTER)
            throw ALLI_INVALID_ENTUST.toException();
    }

    public static void validatePendingApplicants(Alliance alliance, boolean needConfirm) {
        if (alliance == null || !alliance.isActive())
            throw ALLI_NOT_EXIST.toException();

        // With needConfirm false, this only checks that the alliance exists and is active.
        if (needConfirm && alliance.getApplicantCount() > 0)
            throw ALLI_HAS_APPLICANT.toException();
    }
}
