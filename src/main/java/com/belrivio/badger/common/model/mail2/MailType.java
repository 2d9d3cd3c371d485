/*
 * Gives each mail kind an integer code and a category. As with ActionType, an explicit code resets
 * the shared counter, and later constants take consecutive numbers. fromCode maps a stored code
 * back to a type.
 */
package com.belrivio.badger.common.model.mail2;

import java.util.Arrays;

public enum MailType {
    MESSAGE(65000, MailCategory.LETTER),
    /**
     * Follows MESSAGE, so it gets 65001 and ALLIANCE_LETTER 65002.
     */
    ALLIANCE_MESSAGE(MailCategory.LETTER),
    ALLIANCE_LETTER(MailCategory.LETTER),
    SYSTEM(65003, MailCategory.ADMIN),
    ADMIN_LETTER(65004, MailCategory.ADMIN),
    NOTICE(65100, MailCategory.NOTICE),
    BATTLE(65200, MailCategory.REPORT),
    SCOUT(MailCategory.REPORT),
    /**
     * After BATTLE at 65200, SCOUT is 65201 and SCOUTED 65202, continuing to BATTLE_BUNDLE at
     * 65207.
     */
    SCOUTED(MailCategory.REPORT),
    TRANSPORT(MailCategory.REPORT),
    REINFORCEMENT(MailCategory.REPORT),
    MINE_RESOURCE(MailCategory.REPORT),
    MARCH_FAILED(MailCategory.REPORT),
    BATTLE_BUNDLE(MailCategory.REPORT),
    ;

    private int code;
    public MailCategory category;

    MailType(MailCategory category) {
        this.category = category;
        code = MailTypeCounter.nextCode++;
    }

    MailType(int code, MailCategory category) {
        // Unlike ActionType, codes are not checked for ascending order, so a lower explicit code
        // could repeat an earlier one.
        this.code = code;
        this.category = category;
        MailTypeCounter.nextCode = this.code + 1;
    }

    public int getCode() {
        return code;
    }

    public MailCategory getCategory() {
        return category;
    }

    public static MailType fromCode(final int code) {
        // A linear scan that returns the first match, or null when no constant has the code.
        return Arrays.stream(values())
            .filter((x) -> x.code == code)
            .findFirst()
            .orElse(null);
    }
}
