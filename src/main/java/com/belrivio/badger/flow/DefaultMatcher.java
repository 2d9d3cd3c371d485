/*
 * Matches values with equals and formats them through the "{0,number}" pattern with Locale.US,
 * whatever the player's locale.
 */
package com.belrivio.badger.flow;

import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.ui.align.ValueMapper;

import java.util.Locale;

final class DefaultMatcher implements ValueMapper {
    @Override
    public boolean matches(final Object l, final Object r) {
        return l.equals(r);
    }

    @Override
    public String format(final Object value) {
        return Localizer.formatWithLocale(Locale.US, "{0,number}", value);
    }
}
