/*
 * Runs under Robolectric so that Android assets back `Gdx.files`. `setUp` reads `config.json` to
 * point `Localizer` at the expansion texts, sets the default zone to UTC and syncs `GameClock` to
 * the current time. `tearDown` puts the original zone back. The tests compare `TimeFormatter`
 * output for countdown patterns, durations in words, grouped and short amounts, and dates.
 */
package com.belrivio.badger.flow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.DefaultAndroidFiles;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.common.serialization.BadgerUtils;
import com.belrivio.badger.config.AppConfig;
import com.belrivio.badger.time.GameClock;

import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The texts timers, counters and dates show, with the game's own bundles. */
@RunWith(RobolectricTestRunner.class)
public class TimeFormatterTest {

    /**
     * The default zone is captured when the instance is built, before `setUp` changes it, so
     * `tearDown` can restore it for other tests.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        Gdx.files = new DefaultAndroidFiles(app.getAssets(), app, false);
        // the bundled settings put the expansion texts (i18n_ext) among the packaged assets
        AppConfig config = BadgerUtils.readJson(AppConfig.class, "config.json");
        Localizer.setResolver(config.getOptions().getExpansionFileHandleResolver());
        Localizer.setLanguage(null);
        // UTC keeps the date expectations below the same on any machine.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        GameClock.setServerTime(System.currentTimeMillis());
        GameClock.sync();
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void countdownsByPattern() {
        // 90061 s is 1 d 1 h 1 m 1 s; a pattern with no day field puts the day into the hours,
        // giving 25:01:01.
        assertEquals("25:01:01", TimeFormatter.format(90061, "hh:mm:ss"));
        assertEquals("01:01:01:01", TimeFormatter.format(90061, "dd:hh:mm:ss"));
        // 3725 s is 1 h 2 m 5 s; with no pattern, the output is hours, minutes and seconds.
        assertEquals("01:02:05", TimeFormatter.format(3725));
        // A negative count shows as zero.
        assertEquals("00:00:00", TimeFormatter.format(-5));
    }

    @Test
    public void durationsInWordsComeFromTheGeneralBundle() {
        assertEquals("1d 1h 1m 1s", TimeFormatter.formatDuration(90061));
        // 3601 s is 1 h 0 m 1 s; the zero minutes are left out.
        assertEquals("1h 1s", TimeFormatter.formatDuration(3601));
    }

    @Test
    public void amountsGroupedSignedAndShort() {
        assertEquals("1,234,567", TimeFormatter.PriceFormatter.format(1234567));
        assertEquals("+1,200", TimeFormatter.formatBonus(1200));
        assertEquals("9,999", TimeFormatter.formatCompact(9999));
        // Short amounts keep three significant digits: 12345 gives 12.3K and 1234567 gives 1.23M.
        // 9999 stays in full, grouped. -456789 gives -456K, so digits are cut off, not rounded.
        assertEquals("12.3K", TimeFormatter.formatCompact(12345));
        assertEquals("1.23M", TimeFormatter.formatCompact(1234567));
        assertEquals("-456K", TimeFormatter.formatCompact(-456789));
        // a label keeps its short text while the shown digits stay the same
        assertTrue(TimeFormatter.AMOUNT_FORMAT.matches(12345, 12399));
        // 12345 and 12399 both show 12.3K, but 12445 shows 12.4K.
        assertFalse(TimeFormatter.AMOUNT_FORMAT.matches(12345, 12445));
    }

    @Test
    public void datesOfServerSecondsInTheDeviceZone() {
        // Integer division floors to the start of the UTC day: 1_700_000_000 / 86400 = 19675, and
        // 19675 * 86400 = 1_699_920_000, which is 2023-11-14 00:00.
        int start = 1_700_000_000 / 86400 * 86400;
        assertEquals("2023-11-14 00:00", TimeFormatter.formatTime(start));
        assertEquals("23.11.14", TimeFormatter.format("yy.MM.dd", start));
        // Adding 29 days of seconds to the start moves the end to 2023-12-13.
        assertEquals("2023.11.14 ~ 2023.12.13", TimeFormatter.formatRange(start, start + 29 * 86400));
        assertEquals("09:05", TimeFormatter.formatTime(9, 5));
        // The first 9 characters, "A long ti", are kept and "..." is added.
        assertEquals("A long ti...", TimeFormatter.ellipsize("A long title", 9));
    }
}
