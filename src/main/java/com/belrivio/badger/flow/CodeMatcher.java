/*
 * Decides whether two Integer codes count as the same value and formats one with
 * TimeFormatter.formatCompact. Two negatives are compared by their magnitudes and mixed signs
 * never match. Codes below 10000 must be equal. Larger codes are compared on their leading digits,
 * except under a Korean locale, where eight-digit codes are compared in units of 10,000.
 */
package com.belrivio.badger.flow;

import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.ui.align.ValueMapper;

final class CodeMatcher implements ValueMapper {
    @Override
    public boolean matches(final Object l, final Object r) {
        int lv = (Integer) l;
        int rv = (Integer) r;
        if (lv < 0 && rv < 0) {
            // Both values are negated and compared again, so -42 and -42 match exactly as 42 and
            // 42 do.
            return this.matches(-lv, -rv);
        } else if (lv >= 0 && rv < 0 || lv < 0 && rv >= 0) {
            return false;
        } else if (lv < 10000 && rv < 10000) {
            return lv == rv;
        } else {
            // Korean locale compares these values in units of 10,000
            if (Localizer.getLocale().getLanguage().equals("ko") && lv >= 10000000 && lv < 100000000 && rv >= 10000000 && rv < 100000000) {
                // For example, 12345678 and 12349999 both give 1234, so they match.
                return lv / 10000 == rv / 10000;
            }
            // Compare only the leading digits
            while (lv > 1000 && rv > 1000) {
                lv /= 10;
                rv /= 10;
            }
            return lv == rv;
        }
    }

    @Override
    public String format(final Object value) {
        return TimeFormatter.formatCompact((Integer) value);
    }
}
