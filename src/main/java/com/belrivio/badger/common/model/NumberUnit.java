/*
 * Formats an integer as plain digits, as hundredths, or with a percent sign.
 */
package com.belrivio.badger.common.model;

import com.belrivio.badger.common.UncheckedException;

import java.text.MessageFormat;

public enum  NumberUnit {
    DIGIT,
    HUNDREDTH,
    HUNDRED_PERCENTAGE,
    ;


    public static String format(NumberUnit unit, int value) {
        switch (unit) {
            case DIGIT:
                // MessageFormat applies locale number grouping, so 12345 may appear as "12,345".
                return MessageFormat.format("{0}", value);

            case HUNDREDTH:
                // Integer division truncates: 250 becomes 2 and 199 becomes 1.
                return MessageFormat.format("{0}", value / 100);

            case HUNDRED_PERCENTAGE:
                return MessageFormat.format("{0}%", value);

            default:
                throw new UncheckedException("invalid unit");
        }
    }
}
