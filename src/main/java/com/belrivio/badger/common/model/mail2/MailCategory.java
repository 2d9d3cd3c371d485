/*
 * Groups mail types into four categories with fixed codes 1 to 4.
 */
package com.belrivio.badger.common.model.mail2;

public enum MailCategory {
    NOTICE(1),
    REPORT(2),
    LETTER(3),
    ADMIN(4),
    ;

    private final int code;

    MailCategory(int code) {
        this.code = code;
        // Only explicit codes exist, so the counter just ends at 5.
        MailCategoryCounter.nextCode = code + 1;
    }

    public static int getCount() {
        // Hard-coded to match the four constants and must be updated when one is added.
        return 4;
    }

    public int getCode() {
        return code;
    }
}
